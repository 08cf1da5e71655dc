/*
 * Carries card filters and also the values written when a free card is bound. The five-argument
 * constructor leaves macCode null and userId 0, so callers set them afterwards, as the test helper
 * does. startTime and endTime stay strings and are compared to active_time by the database.
 */
package com.we.base.activation.param;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CardSearchParam {

    private String macCode;

    private long schoolId;

    private long userId;

    private String plateType;

    private int activeStatus;

    private String startTime;

    private String endTime;

    public CardSearchParam(long schoolId, String plateType, int activeStatus, String startTime, String endTime) {
        this.schoolId = schoolId;
        this.plateType = plateType;
        this.activeStatus = activeStatus;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
