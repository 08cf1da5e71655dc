/*
 * Holds one zrt_school_opening_record row, filled by column name into these fields.
 */
package com.we.base.activation.dto;

import java.util.Date;

import lombok.Data;

@Data
public class SchoolOpeningRecordDto {

    private long id;

    private long schoolId;

    private int openingCount;

    private Date openingTime;
}
