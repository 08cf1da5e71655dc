/*
 * Holds one zrt_card row, which the card service's row mapper fills by column name; Lombok
 * generates the accessors, equality and toString.
 */
package com.we.base.activation.dto;

import java.util.Date;

import lombok.Data;

@Data
public class CardDto {

    private long id;

    private String activeCode;

    private String macCode;

    private long schoolId;

    private long userId;

    private int activeStatus;

    private String plateType;

    private Date importTime;

    private Date activeTime;
}
