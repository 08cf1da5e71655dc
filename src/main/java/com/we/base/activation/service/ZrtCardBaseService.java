/*
 * Runs SQL against the zrt_card table through an injected JdbcTemplate and maps rows onto CardDto
 * by column name. The batch insert writes codes with no device, and updateCard later hands the
 * lowest-id row still at school_id 0 to a device, user and school. Cards must therefore be
 * imported before any can be bound. Counting and listing share one school and status filter
 * fragment, and paging is delegated to Page.query.
 */
package com.we.base.activation.service;

import com.we.base.activation.dto.CardDto;
import com.we.base.activation.param.CardAddParam;
import com.we.base.activation.param.CardSearchParam;
import com.we.core.common.util.CollectionUtil;
import com.we.core.db.page.Page;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ZrtCardBaseService implements IZrtCardBaseService {

    /**
     * Shared FROM and WHERE tail; the status is bound twice, so a status of 0 or below matches
     * every row of the school and a positive one filters, e.g. 2 keeps only rows whose
     * active_status is 2.
     */
    private static final String SCHOOL_STATUS = " FROM zrt_card WHERE school_id = ?"
            + " AND (? <= 0 OR active_status = ?)";

    /**
     * Built once and shared by every query; it maps snake_case columns such as active_code onto
     * the matching CardDto properties.
     */
    private static final BeanPropertyRowMapper<CardDto> CARD = BeanPropertyRowMapper.newInstance(CardDto.class);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public CardDto getActiveCard(String macCode) {
        // Returns the first card whose mac_code matches, or null when the query finds none.
        return CollectionUtils
                .firstElement(jdbcTemplate.query("SELECT * FROM zrt_card WHERE mac_code = ?", CARD, macCode));
    }

    @Override
    public int getSchoolActivedCount(int activeStatus, long schoolId) {
        // Arguments follow the placeholder order of SCHOOL_STATUS: the school id, then the status
        // twice, once for the '? <= 0' guard and once for the equality test.
        return jdbcTemplate.queryForObject("SELECT COUNT(*)" + SCHOOL_STATUS, Integer.class, schoolId, activeStatus,
                activeStatus);
    }

    @Override
    public void updateCard(CardSearchParam param) {
        // Binds one card: the lowest-id row whose school_id is 0. active_time is stamped with the
        // database clock. If no such row exists, the statement affects no rows and the method
        // still returns normally. UPDATE with ORDER BY and LIMIT is MySQL/MariaDB syntax.
        jdbcTemplate.update("UPDATE zrt_card SET mac_code = ?, school_id = ?, user_id = ?, plate_type = ?,"
                + " active_status = ?, active_time = NOW() WHERE school_id = 0 ORDER BY id LIMIT 1", param.getMacCode(),
                param.getSchoolId(), param.getUserId(), param.getPlateType(), param.getActiveStatus());
    }

    @Override
    public int getActivedCount() {
        // Counts all card rows, whatever their status or school.
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zrt_card", Integer.class);
    }

    @Override
    public List<CardDto> isExistActiveCode(List<String> activeCodes) {
        // An empty list would produce 'IN ()', which is not valid SQL, so a new empty list is
        // returned without a query.
        if (activeCodes.isEmpty()) {
            return CollectionUtil.list();
        }
        // One placeholder per code, e.g. three codes give '?, ?, ?', so the codes go in as bound
        // parameters rather than text in the SQL.
        String marks = String.join(", ", Collections.nCopies(activeCodes.size(), "?"));
        return jdbcTemplate.query("SELECT * FROM zrt_card WHERE active_code IN (" + marks + ")", CARD,
                activeCodes.toArray());
    }

    @Override
    public void AddMore(List<CardAddParam> params) {
        // One argument array per card, in the column order of the INSERT below.
        List<Object[]> rows = CollectionUtil.list();
        for (CardAddParam param : params) {
            rows.add(new Object[] { param.getActiveCode(), param.getActiveStatus(), param.getImportTime(),
                    param.getSchoolId() });
        }
        // Sends all rows through one JDBC batch statement.
        jdbcTemplate.batchUpdate("INSERT INTO zrt_card (active_code, active_status, import_time, school_id)"
                + " VALUES (?, ?, ?, ?)", rows);
    }

    @Override
    public Page<CardDto> getSchoolActivedCode(Page page, CardSearchParam param) {
        // A null plate type or time bound switches that test off, because each value is bound
        // twice: once for the null check and once for the comparison. The start time is compared
        // as text by the database, e.g. '2000-01-01' keeps cards activated from that day on.
        // Ordering by id keeps rows from shifting between LIMIT pages.
        return Page.query(jdbcTemplate, page, CardDto.class, "SELECT *" + SCHOOL_STATUS
                + " AND (? IS NULL OR plate_type = ?) AND (? IS NULL OR active_time >= ?)"
                + " AND (? IS NULL OR active_time <= ?) ORDER BY id", param.getSchoolId(), param.getActiveStatus(),
                param.getActiveStatus(), param.getPlateType(), param.getPlateType(), param.getStartTime(),
                param.getStartTime(), param.getEndTime(), param.getEndTime());
    }
}
