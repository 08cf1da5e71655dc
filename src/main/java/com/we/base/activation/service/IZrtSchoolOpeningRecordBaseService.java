/*
 * Declares data access for per-school opening records: a lookup by school, the total opened count
 * across schools, and single-row insert and update.
 */
package com.we.base.activation.service;

import com.we.base.activation.dto.SchoolOpeningRecordDto;
import com.we.base.activation.param.SchoolOpeningRecordAddParam;
import com.we.base.activation.param.SchoolOpeningRecordUpdateParam;

public interface IZrtSchoolOpeningRecordBaseService {

    SchoolOpeningRecordDto getSchoolOpeningRecord(long schoolId);

    int getOpeningRecordCount();

    void addOne(SchoolOpeningRecordAddParam param);

    void updateOne(SchoolOpeningRecordUpdateParam param);
}
