/*
 * Exposes card operations as web endpoints under /zrtCard, each result written straight to the
 * response body. Handlers take plain request parameters, a Page for paging, or the raw request for
 * the multipart import. The string results carry a message for the caller, and the test expects an
 * empty string when opening cards succeeds.
 */
package com.we.biz.activation.service;

import com.we.base.activation.dto.CardDto;
import com.we.base.activation.param.CardSearchParam;
import com.we.biz.activation.dto.CardBizDto;
import com.we.biz.activation.dto.SchoolOpeningRecordBizDto;
import com.we.core.db.page.Page;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@ResponseBody
@RequestMapping("/zrtCard")
public interface IZrtCardBizService {

    @RequestMapping("/getActiveCard")
    CardDto getActiveCard(CardSearchParam param);

    @RequestMapping("/openCardToSchool")
    String openCardToSchool(long schoolId, int number);

    @RequestMapping("/activeCodeImport")
    String activeCodeImport(HttpServletRequest request) throws IOException;

    @RequestMapping("/getActiveCodeStatistcs")
    Page<SchoolOpeningRecordBizDto> getActiveCodeStatistcs(Page page, String areaCode, String filterKey);

    @RequestMapping("/getSchoolActivedCode")
    Page<CardBizDto> getSchoolActivedCode(Page page, long schoolId, String plateType, int activeStatus,
            String startTime, String endTime);
}
