/*
 * Holds one page of results with its position and totals. query runs the same SQL twice: first
 * wrapped in COUNT(*) for the total, then with a LIMIT for the rows. Setters return the page, so
 * building one chains. Pages count from 1 and default to 10 rows.
 */
package com.we.core.db.page;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

@Data
@Accessors(chain = true)
public class Page<T> {

    private int currentPage = 1;

    private int pageSize = 10;

    private int totalCount;

    private int pageCount;

    private List<T> list;

    public Page<T> countPages(int totalCount) {
        // Ceiling division, e.g. 21 rows at 10 per page give 3 pages and 0 rows give 0; a pageSize
        // of 0 would divide by zero.
        return setTotalCount(totalCount).setPageCount((totalCount + pageSize - 1) / pageSize);
    }

    public static <T> Page<T> query(JdbcTemplate jdbcTemplate, Page<?> page, Class<T> type, String sql,
            Object... args) {
        int totalCount = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sql + ") t", Integer.class, args);
        Object[] pageArgs = Arrays.copyOf(args, args.length + 2);
        // Zero-based offset, e.g. page 3 of size 10 skips 20 rows; offset and size follow the
        // caller's arguments to fill 'LIMIT ?, ?'.
        pageArgs[args.length] = (page.getCurrentPage() - 1) * page.getPageSize();
        pageArgs[args.length + 1] = page.getPageSize();
        return new Page<T>().setCurrentPage(page.getCurrentPage()).setPageSize(page.getPageSize())
                .countPages(totalCount)
                .setList(jdbcTemplate.query(sql + " LIMIT ?, ?", new BeanPropertyRowMapper<T>(type), pageArgs));
    }
}
