/*
 * Filters organizations by area code prefix and an optional id, where a null id means any.
 */
package com.we.base.organization.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OrganizationAreaCodeIdParam {

    private String areaCode;

    private Long id;
}
