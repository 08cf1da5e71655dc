/*
 * Carries the four column values the batch insert writes for each imported code.
 */
package com.we.base.activation.param;

import java.util.Date;

import lombok.Data;

@Data
public class CardAddParam {

    private String activeCode;

    private int activeStatus;

    private Date importTime;

    private long schoolId;
}
