package com.we.biz.activation.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.we.base.activation.dto.CardDto;
import com.we.base.activation.param.CardSearchParam;
import com.we.biz.activation.dto.CardBizDto;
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

@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/zrt_test?createDatabaseIfNotExist=true")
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
        for (String table : List.of("zrt_card", "zrt_school_opening_record", "organization", "user")) {
            jdbcTemplate.execute("TRUNCATE " + table);
        }
    }

    private String upload(String codes) throws Exception {
        return mockMvc.perform(multipart("/zrtCard/activeCodeImport").file("file", codes.getBytes())).andReturn()
                .getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private CardDto card(String macCode, long schoolId) {
        CardSearchParam param = new CardSearchParam(schoolId, "android", 2, null, null);
        param.setMacCode(macCode);
        param.setUserId(5);
        return service.getActiveCard(param);
    }

    @Test
    void importsCodesFromFile() throws Exception {
        assertEquals("导入成功", upload("A\n B \n\n"));
        assertEquals("已存在", upload("B\nC"));
        assertEquals("上传文件不可为空", upload(""));
        assertEquals(List.of("A", "B"), jdbcTemplate.queryForList("SELECT active_code FROM zrt_card", String.class));
    }
}
