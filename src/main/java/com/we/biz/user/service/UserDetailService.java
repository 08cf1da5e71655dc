package com.we.biz.user.service;

import com.we.base.organization.dto.OrganizationDto;
import com.we.biz.user.dto.UserInfoDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class UserDetailService implements IUserDetailService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public UserInfoDto detail(long userId) {
        List<UserInfoDto> users = jdbcTemplate.query("SELECT u.name, u.full_name, u.school_id, o.name AS school_name"
                + " FROM user u LEFT JOIN organization o ON o.id = u.school_id WHERE u.id = ?", (rs, rowNum) -> {
                    OrganizationDto school = new OrganizationDto();
                    school.setId(rs.getLong("school_id"));
                    school.setName(rs.getString("school_name"));
                    UserInfoDto user = new UserInfoDto();
                    user.setName(rs.getString("name"));
                    user.setFullName(rs.getString("full_name"));
                    user.setSchoolInfo(school);
                    return user;
                }, userId);
        return users.isEmpty() ? null : users.get(0);
    }
}
