/*
 * Carries the columns written when one school opening record is inserted.
 */
package com.we.base.activation.param;

import java.util.Date;

import lombok.Data;

@Data
public class SchoolOpeningRecordAddParam {

    private long schoolId;

    private int openingCount;

    private Date openingTime;
}
