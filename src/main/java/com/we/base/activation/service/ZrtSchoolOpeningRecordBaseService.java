/*
 * Reads and writes the zrt_school_opening_record table with plain SQL through an injected
 * JdbcTemplate. Insert and update are separate calls, and neither checks for an existing row of
 * the same school, so choosing between them is left to the caller. The total sums opening_count
 * over every row, so each school's openings add up in one figure.
 */
package com.we.base.activation.service;

import com.we.base.activation.dto.SchoolOpeningRecordDto;
import com.we.base.activation.param.SchoolOpeningRecordAddParam;
import com.we.base.activation.param.SchoolOpeningRecordUpdateParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ZrtSchoolOpeningRecordBaseService implements IZrtSchoolOpeningRecordBaseService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public SchoolOpeningRecordDto getSchoolOpeningRecord(long schoolId) {
        // Returns the school's first record, or null when it has none; a new row mapper is built
        // on every call.
        return CollectionUtils.firstElement(jdbcTemplate.query(
                "SELECT * FROM zrt_school_opening_record WHERE school_id = ?",
                BeanPropertyRowMapper.newInstance(SchoolOpeningRecordDto.class), schoolId));
    }

    @Override
    public int getOpeningRecordCount() {
        // SUM over an empty table gives NULL; COALESCE turns that into 0, so the Integer result
        // can be unboxed to int without failing.
        return jdbcTemplate.queryForObject("SELECT COALESCE(SUM(opening_count), 0) FROM zrt_school_opening_record",
                Integer.class);
    }

    @Override
    public void addOne(SchoolOpeningRecordAddParam param) {
        // The id column is left to the database to assign.
        jdbcTemplate.update("INSERT INTO zrt_school_opening_record (school_id, opening_count, opening_time)"
                + " VALUES (?, ?, ?)", param.getSchoolId(), param.getOpeningCount(), param.getOpeningTime());
    }

    @Override
    public void updateOne(SchoolOpeningRecordUpdateParam param) {
        // Only the count and time change; school_id stays as stored, even though the parameter
        // inherits a schoolId field.
        jdbcTemplate.update("UPDATE zrt_school_opening_record SET opening_count = ?, opening_time = ? WHERE id = ?",
                param.getOpeningCount(), param.getOpeningTime(), param.getId());
    }
}
