/*
 * Handles activation codes: it imports codes into a shared pool, allots a number of them to
 * schools through one opening record per school, hands a code to a device when its school still
 * has room in its allotment, and builds per-organization and per-school reports. The class keeps
 * no state of its own; every count and record lives behind the injected base services, and each
 * quota check here compares an opening record's count with a card count from
 * getSchoolActivedCount. A school needs an opening record, created or raised by openCardToSchool,
 * before getActiveCard can hand any code to its devices.
 */
package com.we.biz.activation.service;

import com.we.base.activation.dto.CardDto;
import com.we.base.activation.dto.SchoolOpeningRecordDto;
import com.we.base.activation.param.CardAddParam;
import com.we.base.activation.param.CardSearchParam;
import com.we.base.activation.param.SchoolOpeningRecordAddParam;
import com.we.base.activation.param.SchoolOpeningRecordUpdateParam;
import com.we.base.activation.service.IZrtCardBaseService;
import com.we.base.activation.service.IZrtSchoolOpeningRecordBaseService;
import com.we.base.organization.dto.OrganizationDto;
import com.we.base.organization.param.OrganizationAreaCodeIdParam;
import com.we.base.organization.param.OrganizationListKeywordParam;
import com.we.base.organization.service.IOrganizationBaseService;
import com.we.biz.activation.dto.CardBizDto;
import com.we.biz.activation.dto.SchoolOpeningRecordBizDto;
import com.we.biz.activation.util.ImportFileUtil;
import com.we.biz.user.dto.UserInfoDto;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;
import com.we.core.web.annotation.NotValid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stateless apart from its injected services, so one instance can be shared by all callers.
 */
@Service
public class ZrtCardBizService implements IZrtCardBizService {

    /**
     * Holds the cards themselves and supplies the per-school card counts used by every quota check
     * below.
     */
    @Autowired
    private IZrtCardBaseService zrtCardBaseService;

    @Autowired
    private IZrtSchoolOpeningRecordBaseService zrtSchoolOpeningRecordBaseService;

    @Autowired
    private IOrganizationBaseService organizationBaseService;

    @Autowired
    private IUserDetailService userDetailService;

    /**
     * 新增或获取
     * 
     * @param param
     * @return
     */
    @Override
    public CardDto getActiveCard(CardSearchParam param) {
        // A device whose macCode already has a card gets it back directly, with no quota check and
        // no update.
        CardDto cardDto = zrtCardBaseService.getActiveCard(param.getMacCode());
        if (Util.isEmpty(cardDto)) {
            //查询校方开通的数量
            SchoolOpeningRecordDto schoolRecordDto = zrtSchoolOpeningRecordBaseService
                    .getSchoolOpeningRecord(param.getSchoolId());

            // A school with no opening record counts as having an allotment of 0, so no card is
            // updated for it.
            int total = 0;
            if (!Util.isEmpty(schoolRecordDto)) {
                total = schoolRecordDto.getOpeningCount();
            }
            int activedTotal = zrtCardBaseService.getSchoolActivedCount(0, param.getSchoolId());
            // For example, an allotment of 10 with 7 counted leaves 3, so updateCard runs; with 10
            // counted the result is 0 and nothing changes.
            int noActivedTotal = total - activedTotal;

            if (noActivedTotal > 0) {
                zrtCardBaseService.updateCard(param);
            }

            // The macCode is looked up a second time instead of trusting updateCard, so the result
            // reflects what was stored and may still be empty when the school had no room.
            cardDto = zrtCardBaseService.getActiveCard(param.getMacCode());
        }

        return cardDto;

    }

    /**
     * 开通
     * 
     * @param schoolId
     * @param number
     * @return
     */
    @Override
    public String openCardToSchool(long schoolId, @NotValid int number) {
        // An empty string means the allotment was saved; any other value is a message to show and
        // means nothing was stored.
        String message = "";

        // 首次开通平台激活码总数
        int total = zrtCardBaseService.getActivedCount();
        // 计算已经分配的激活码总数
        int openCount = zrtSchoolOpeningRecordBaseService.getOpeningRecordCount();

        //激活码不足，提示
        if (openCount + number - total > 0) {
            // For example, with 100 codes in the pool, 90 already allotted and 15 requested, 90 +
            // 15 - 100 = 5 > 0, so the request is refused and the message reports 10 codes left.
            message = "平台还剩余" + (total - openCount) + "个激活码未被分配，不足以提供此次开通，请联系管理员!";
            return message;
        }

        // The add parameter is built before the lookup but is only used when the school has no
        // record yet.
        SchoolOpeningRecordAddParam addParam = new SchoolOpeningRecordAddParam();
        addParam.setSchoolId(schoolId);
        addParam.setOpeningCount(number);
        addParam.setOpeningTime(new Date());

        // 存储校方开通记录
        SchoolOpeningRecordDto schoolRecordDto = zrtSchoolOpeningRecordBaseService.getSchoolOpeningRecord(schoolId);

        if (Util.isEmpty(schoolRecordDto)) {

            // A negative number is refused only when no record exists yet; a later negative number
            // lowers the existing allotment and is checked against the school's card count
            // instead.
            if (number < 0) {
                message = "您输入的数值不符合要求!";
                return message;
            }
            zrtSchoolOpeningRecordBaseService.addOne(addParam);
        } else {
            // 更新校方开通记录
            SchoolOpeningRecordUpdateParam updateParam = new SchoolOpeningRecordUpdateParam();
            updateParam.setId(schoolRecordDto.getId());
            updateParam.setSchoolId(schoolId);
            updateParam.setOpeningTime(new Date());
            int openingCount = schoolRecordDto.getOpeningCount();
            //校方已激活的数量
            int activedTotal = zrtCardBaseService.getSchoolActivedCount(-1, schoolId);
            // The allotment may shrink but not below the school's counted cards: with 20 allotted
            // and 8 counted, a number of -15 gives -3 and is refused, while -12 gives 0 and leaves
            // an allotment of 8.
            if (openingCount + number - activedTotal < 0) {
                message = "您输入的数值不符合要求!";
                return message;
            }
            // The new number is added to the stored count, so repeated calls for one school add up
            // instead of replacing it.
            updateParam.setOpeningCount(openingCount + number);
            zrtSchoolOpeningRecordBaseService.updateOne(updateParam);
        }

        return message;
    }

    /**
     * 批量新增
     */
    @Override
    public String activeCodeImport(@NotValid HttpServletRequest request) throws IOException {
        //取得上传文件    
        MultipartFile file = ImportFileUtil.transition(request);
        if (file == null) {
            return "上传文件不可为空";
        }
        //读取txt内容，存在list
        ArrayList<String> alllist = ImportFileUtil.readFile(file);

        // 判断文件中的激活码是否存在
        List<CardDto> existlist = zrtCardBaseService.isExistActiveCode(alllist);
        // A single code that already exists rejects the whole file, so nothing from it is saved.
        if (!Util.isEmpty(existlist)) {
            return "已存在";
        }

        List<CardAddParam> recordList = CollectionUtil.list();
        CardAddParam addParam = null;
        // Each code in the file becomes one new card with status 0 and school id 0L, and all of
        // them are saved in one batch call.
        for (String code : alllist) {
            addParam = new CardAddParam();
            addParam.setActiveCode(code);
            addParam.setActiveStatus(0);
            addParam.setImportTime(new Date());
            addParam.setSchoolId(0L);
            recordList.add(addParam);
        }

        // 进行批量保存
        zrtCardBaseService.AddMore(recordList);

        return "导入成功";
    }

    @Override
    public Page<SchoolOpeningRecordBizDto> getActiveCodeStatistcs(Page page, @NotValid String areaCode,
            @NotValid String filterKey) {
        Page<OrganizationDto> organizationDtosPage = null;
        Page<OrganizationDto> organizationDtos = null;
        Page<SchoolOpeningRecordBizDto> schoolOpeningRecordBizDtoPage = new Page<SchoolOpeningRecordBizDto>();
        List<SchoolOpeningRecordBizDto> schoolOpeningRecordBizDtoList = CollectionUtil.list();
        // With both filters, the two result sets are intersected in memory, so each query is run
        // with a page size of Integer.MAX_VALUE and paging is applied afterwards.
        if (!Util.isEmpty(areaCode) && !Util.isEmpty(filterKey)) {
            //根据地区码和机构名称
            Page all = new Page().setPageSize(Integer.MAX_VALUE);
            // retainAll changes the area-code list in place and relies on OrganizationDto equality
            // to match the same organization in both lists.
            organizationDtosPage = organizationBaseService
                    .listByLikeAreacodeAndId(new OrganizationAreaCodeIdParam(areaCode, null), all);
            organizationDtos = organizationBaseService
                    .list4Search(new OrganizationListKeywordParam(filterKey), all);
            //取交集
            organizationDtosPage.getList().retainAll(organizationDtos.getList());
            // For example, 45 matches with a page size of 20 on page 3 skip 40 and keep 5; the
            // caller's page object, after countPages(count), becomes the page whose metadata is
            // copied below.
            int count = organizationDtosPage.getList().size(), size = page.getPageSize();
            organizationDtosPage = page.countPages(count)
                    .setList(organizationDtosPage.getList().stream().skip((page.getCurrentPage() - 1) * size)
                            .limit(size).toList());
        } else if (Util.isEmpty(areaCode)) {
            // With only one filter, or none, the organization query is paged directly with the
            // caller's page.
            if (Util.isEmpty(filterKey)) {
                //返回所有的机构信息，通过列表取得已开通情况
                organizationDtosPage = organizationBaseService.list(page);
            } else {
                //根据机构名称取得对应的机构信息列表
                organizationDtosPage = organizationBaseService.list4Search(new OrganizationListKeywordParam(filterKey),
                        page);
            }
        } else {
            organizationDtosPage = organizationBaseService
                    .listByLikeAreacodeAndId(new OrganizationAreaCodeIdParam(areaCode, null), page);

        }

        // Each organization on the page costs three more lookups: its opening record and two card
        // counts.
        for (OrganizationDto organizationDto : organizationDtosPage.getList()) {
            //查询某一机构的激活码开通记录
            SchoolOpeningRecordDto schoolRecordDto = zrtSchoolOpeningRecordBaseService
                    .getSchoolOpeningRecord(organizationDto.getId());
            // An organization without an opening record is reported with an allotment of 0 rather
            // than being left out.
            int total = 0;
            if (!Util.isEmpty(schoolRecordDto)) {
                total = schoolRecordDto.getOpeningCount();
            }
            //查询校方已激活的数量
            int activedTotal = zrtCardBaseService.getSchoolActivedCount(2, organizationDto.getId());
            //查询校方申请的数量
            int applTotal = zrtCardBaseService.getSchoolActivedCount(1, organizationDto.getId());
            SchoolOpeningRecordBizDto schoolOpeningRecordBizDto = new SchoolOpeningRecordBizDto(
                    organizationDto.getId(), organizationDto.getName(), activedTotal, total, applTotal);

            schoolOpeningRecordBizDtoList.add(schoolOpeningRecordBizDto);
        }

        // Paging metadata is copied by hand because the result is a new Page of a different
        // element type.
        addPageInfo(organizationDtosPage, schoolOpeningRecordBizDtoPage);

        return schoolOpeningRecordBizDtoPage.setList(schoolOpeningRecordBizDtoList);
    }

    /**
     * Copies current page, page size, total count and page count, and leaves the list to the
     * caller.
     */
    private void addPageInfo(Page<OrganizationDto> organizationDtosPage,
            Page<SchoolOpeningRecordBizDto> schoolOpeningRecordBizDtoPage) {
        schoolOpeningRecordBizDtoPage.setCurrentPage(organizationDtosPage.getCurrentPage());
        schoolOpeningRecordBizDtoPage.setPageSize(organizationDtosPage.getPageSize());
        schoolOpeningRecordBizDtoPage.setTotalCount(organizationDtosPage.getTotalCount());
        schoolOpeningRecordBizDtoPage.setPageCount(organizationDtosPage.getPageCount());
    }

    @Override
    public Page<CardBizDto> getSchoolActivedCode(Page page, long schoolId, @NotValid String plateType,
            int activeStatus, @NotValid String startTime, @NotValid String endTime) {

        CardSearchParam searchParam = new CardSearchParam(schoolId, plateType, activeStatus, startTime, endTime);

        // The page returned here holds the card rows and is reused as the result after its list is
        // replaced.
        Page cardDtoPage = zrtCardBaseService.getSchoolActivedCode(page, searchParam);
        // An empty result gives null rather than an empty page, so callers must check for null.
        if (Util.isEmpty(cardDtoPage.getList())) {
            return null;
        }
        // Cards are converted to CardBizDto first so that the user's and school's names can be
        // filled in below.
        List<CardBizDto> cardBizDtoList = BeanTransferUtil.toList(cardDtoPage.getList(), CardBizDto.class);

        UserInfoDto userInfoDto = null;
        long userId = 0;
        for (CardBizDto cardBizDto : cardBizDtoList) {
            userId = cardBizDto.getUserId();
            // One user lookup runs per card on the page; a card whose user is not found keeps its
            // name fields unset.
            userInfoDto = userDetailService.detail(userId);
            if (!Util.isEmpty(userInfoDto)) {
                cardBizDto.setUserName(userInfoDto.getName());
                cardBizDto.setFullName(userInfoDto.getFullName());
                cardBizDto.setSchoolName(userInfoDto.getSchoolInfo().getName());
            }
        }

        // The page keeps the metadata from the card query and now holds the enriched list.
        return cardDtoPage.setList(cardBizDtoList);
    }

}
