/*
 * Declares data access for the card table, implemented with plain SQL by ZrtCardBaseService:
 * lookups, counts, batch import, binding a free card and paged listing by school.
 */
package com.we.base.activation.service;

import com.we.base.activation.dto.CardDto;
import com.we.base.activation.param.CardAddParam;
import com.we.base.activation.param.CardSearchParam;
import com.we.core.db.page.Page;

import java.util.List;

public interface IZrtCardBaseService {

    CardDto getActiveCard(String macCode);

    int getSchoolActivedCount(int activeStatus, long schoolId);

    void updateCard(CardSearchParam param);

    int getActivedCount();

    List<CardDto> isExistActiveCode(List<String> activeCodes);

    void AddMore(List<CardAddParam> params);

    Page<CardDto> getSchoolActivedCode(Page page, CardSearchParam param);
}
