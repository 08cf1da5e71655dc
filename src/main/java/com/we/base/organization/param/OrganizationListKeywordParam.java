/*
 * Wraps the text searched for anywhere in organization names.
 */
package com.we.base.organization.param;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OrganizationListKeywordParam {

    private String keyword;
}
