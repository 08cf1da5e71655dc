/*
 * Extends the card row with its owner's user name, full name and school name for listing
 * responses.
 */
package com.we.biz.activation.dto;

import com.we.base.activation.dto.CardDto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CardBizDto extends CardDto {

    private String userName;

    private String fullName;

    private String schoolName;
}
