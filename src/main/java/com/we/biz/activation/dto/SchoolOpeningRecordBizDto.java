/*
 * Per-school statistics row; the generated constructor takes id, name and the three counts in
 * field order.
 */
package com.we.biz.activation.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SchoolOpeningRecordBizDto {

    private long id;

    private String name;

    private int activedTotal;

    private int total;

    private int applTotal;
}
