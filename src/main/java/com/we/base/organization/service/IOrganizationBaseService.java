/*
 * Declares paged organization listings: all rows, a name substring search, and an area code prefix
 * with an optional id, each returning a Page of id and name.
 */
package com.we.base.organization.service;

import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationAreaCodeIdParam;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.core.db.page.Page;

public interface IOrganizationBaseService {

    Page<OrganizationDto> list(Page page);

    Page<OrganizationDto> list4Search(OrganizationListKeywordParam param, Page page);

    Page<OrganizationDto> listByLikeAreacodeAndId(OrganizationAreaCodeIdParam param, Page page);
}
