/*
 * Exercises the card endpoints against a MariaDB test database. Tests call the service bean
 * directly and use MockMvc only for the multipart import. Every test starts from truncated tables,
 * so counts begin at zero. Helpers upload codes as a text file and bind a card to a device code
 * with school 7, user 5, plate type android and status 2.
 */
package com.we.biz.activation.service;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.we.base.activation.dto.CardDto;
import com.we.base.activation.param.CardSearchParam;
import com.we.biz.activation.dto.SchoolOpeningRecordBizDto;
import com.we.core.db.page.Page;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The datasource URL points the tests at their own schema, which the driver creates if it does not
 * exist.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/zrt_test"
        + "?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
class ZrtCardBizServiceTest {

    @Autowired
    private IZrtCardBizService service;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private MockMvc mockMvc;

    @BeforeEach
    void emptyTables() {
        // TRUNCATE empties each table and resets its auto-increment counter, so every test sees
        // the same ids.
        jdbcTemplate.batchUpdate("TRUNCATE zrt_card", "TRUNCATE zrt_school_opening_record", "TRUNCATE organization",
                "TRUNCATE user");
    }

    /**
     * Sends the codes as a part named 'file', the name ImportFileUtil.transition reads. The body
     * is decoded as UTF-8 so non-ASCII messages compare correctly.
     */
    private String upload(String codes) throws Exception {
        return mockMvc.perform(multipart("/zrtCard/activeCodeImport").file("file", codes.getBytes())).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Requests a card for the device code with fixed school, user, plate and status, and returns
     * whatever card the service reports.
     */
    private CardDto card(String macCode) {
        CardSearchParam param = new CardSearchParam(7, "android", 2, null, null);
        param.setMacCode(macCode);
        param.setUserId(5);
        return service.getActiveCard(param);
    }

    @Test
    void importsCodesFromFile() throws Exception {
        // Blank lines are dropped and ' B ' is trimmed, so two codes are stored.
        assertEquals("导入成功", upload("A\n B \n\n"));
        // A batch holding an already stored code is rejected as a whole: C is not stored either,
        // as the final assertion shows.
        assertEquals("已存在", upload("B\nC"));
        // An empty body is treated as no file.
        assertEquals("上传文件不可为空", upload(""));
        assertEquals(List.of("A", "B"), jdbcTemplate.queryForList("SELECT active_code FROM zrt_card", String.class));
    }

    @Test
    void opensCardsToSchool() throws Exception {
        upload("A\nB\nC");
        // Three codes exist; opening 2 for school 7 succeeds with an empty message and leaves one
        // code unassigned.
        assertEquals("", service.openCardToSchool(7, 2));
        // School 8 asks for 2 while only 1 code remains, so the request is refused.
        assertEquals("平台还剩余1个激活码未被分配，不足以提供此次开通，请联系管理员!", service.openCardToSchool(8, 2));
        // A negative number is rejected before any quota check.
        assertEquals("您输入的数值不符合要求!", service.openCardToSchool(8, -1));
        // School 7 takes the last free code.
        assertEquals("", service.openCardToSchool(7, 1));
        card("M1");
        // A negative count is still rejected after a card has been bound.
        assertEquals("您输入的数值不符合要求!", service.openCardToSchool(7, -3));
        // queryForObject proves exactly one record row exists: school 7 holds 2 + 1 = 3, and the
        // refused calls added no row for school 8.
        assertEquals(3,
                jdbcTemplate.queryForObject("SELECT opening_count FROM zrt_school_opening_record", Integer.class));
    }

    @Test
    void bindsCardWithinQuota() throws Exception {
        upload("A\nB");
        // School 7 is opened for one of the two codes.
        service.openCardToSchool(7, 1);
        CardDto card = card("M1");
        // The first binding takes card A, the lowest id among the free cards.
        assertEquals("A", card.getActiveCode());
        // Asking again with the same device returns the same card rather than consuming B.
        assertEquals(card, card("M1"));
        // A second device gets null because school 7's quota of one is used up.
        assertNull(card("M2"));
    }

    @Test
    void countsPerSchool() {
        // Organization rows give id, name and area code in column order. School 1 gets three
        // cards, two of them with status 2.
        jdbcTemplate.batchUpdate(
                "INSERT INTO organization VALUES (1, '一中', '1101'), (2, '二中', '1102'), (3, '一小', '22')",
                "INSERT INTO zrt_card (school_id, active_status) VALUES (1, 1), (1, 2), (1, 2)");
        service.openCardToSchool(1, 3);
        var all = service.getActiveCodeStatistcs(new Page(), null, null);
        // School 1 has two cards at status 2 and an opening count of 3, and its expected row
        // carries 2, 3 and 1 in field order.
        assertEquals(new SchoolOpeningRecordBizDto(1, "一中", 2, 3, 1), all.getList().get(0));
        // An empty area code matches all schools, and the keyword narrows them to two.
        assertEquals(2, service.getActiveCodeStatistcs(new Page(), "", "中").getTotalCount());
        // Area code '2' is a prefix only of '22', which leaves the third school.
        assertEquals("一小", service.getActiveCodeStatistcs(new Page(), "2", "").getList().get(0).getName());
        // With page size 1, prefix '11' and the keyword for school 2, the single row equals the
        // second row of the unfiltered list.
        assertEquals(List.of(all.getList().get(1)), service.getActiveCodeStatistcs(new Page().setPageSize(1), "11", "二")
                .getList());
    }

    @Test
    void listsSchoolCardsWithUsers() throws Exception {
        // Inserts school 7 and user 5 so the listing can attach names to the bound card.
        jdbcTemplate.batchUpdate("INSERT INTO organization VALUES (7, '一中', '11')",
                "INSERT INTO user VALUES (5, 'zs', '张三', 7)");
        upload("A");
        service.openCardToSchool(7, 1);
        card("M1");
        // Plate android, status 2 and a start of 2000-01-01 all match the card just bound.
        var card = service.getSchoolActivedCode(new Page(), 7, "android", 2, "2000-01-01", null).getList().get(0);
        assertEquals(List.of("zs", "张三", "一中"), List.of(card.getUserName(), card.getFullName(), card.getSchoolName()));
        // Status 0 turns the status filter off, so plate ios alone excludes the card, and the
        // service is expected to return null rather than an empty page.
        assertNull(service.getSchoolActivedCode(new Page(), 7, "ios", 0, null, null));
    }
}
