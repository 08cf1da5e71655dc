/*
 * Holds a user's names and school; detail fills only the school's name.
 */
package com.we.biz.user.dto;

import com.we.base.organization.dto.OrganizationDto;

import lombok.Data;

@Data
public class UserInfoDto {

    private String name;

    private String fullName;

    private OrganizationDto schoolInfo;
}
