/*
 * Lists organizations one page at a time by handing a SELECT to Page.query. Page.query counts the
 * full result and then fetches the requested slice. Every query orders by id, so consecutive pages
 * neither repeat nor skip rows.
 */
package com.we.base.organization.service;

import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationAreaCodeIdParam;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.core.db.page.Page;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class OrganizationBaseService implements IOrganizationBaseService {

    /**
     * Selects only the two columns OrganizationDto maps.
     */
    private static final String SELECT = "SELECT id, name FROM organization";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public Page<OrganizationDto> list(Page page) {
        return Page.query(jdbcTemplate, page, OrganizationDto.class, SELECT + " ORDER BY id");
    }

    @Override
    public Page<OrganizationDto> list4Search(OrganizationListKeywordParam param, Page page) {
        // Matches the keyword anywhere in the name, e.g. the test's keyword matches two of three
        // schools. A null keyword makes CONCAT return NULL, so no row matches.
        return Page.query(jdbcTemplate, page, OrganizationDto.class,
                SELECT + " WHERE name LIKE CONCAT('%', ?, '%') ORDER BY id", param.getKeyword());
    }

    @Override
    public Page<OrganizationDto> listByLikeAreacodeAndId(OrganizationAreaCodeIdParam param, Page page) {
        // The area code is a prefix, e.g. '11' matches '1101' and '1102', and an empty string
        // matches every code. The id is bound twice, so a null id skips the id test.
        return Page.query(jdbcTemplate, page, OrganizationDto.class,
                SELECT + " WHERE area_code LIKE CONCAT(?, '%') AND (? IS NULL OR id = ?) ORDER BY id",
                param.getAreaCode(), param.getId(), param.getId());
    }
}
