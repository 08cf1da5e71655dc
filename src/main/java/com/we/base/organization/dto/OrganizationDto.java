/*
 * Holds an organization's id and name, filled by column name from queries.
 */
package com.we.base.organization.dto;

import lombok.Data;

@Data
public class OrganizationDto {

    private long id;

    private String name;
}
