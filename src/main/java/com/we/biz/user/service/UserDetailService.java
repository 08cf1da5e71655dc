/*
 * Loads one user together with their school's name in a single join and maps the row by hand into
 * nested DTOs.
 */
package com.we.biz.user.service;

import com.we.base.organization.dto.OrganizationDto;
import com.we.biz.user.dto.UserInfoDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class UserDetailService implements IUserDetailService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public UserInfoDto detail(long userId) {
        // LEFT JOIN keeps users whose school_id matches no organization, giving a null school
        // name. An unknown user id yields null rather than an exception.
        return CollectionUtils.firstElement(jdbcTemplate.query("SELECT u.name, u.full_name, o.name AS school_name"
                + " FROM user u LEFT JOIN organization o ON o.id = u.school_id WHERE u.id = ?", (rs, rowNum) -> {
                    // A school object is always attached, even when its name is null, and its id
                    // stays 0 because the query does not select it.
                    OrganizationDto school = new OrganizationDto();
                    school.setName(rs.getString("school_name"));
                    UserInfoDto user = new UserInfoDto();
                    user.setName(rs.getString("name"));
                    user.setFullName(rs.getString("full_name"));
                    user.setSchoolInfo(school);
                    return user;
                }, userId));
    }
}
