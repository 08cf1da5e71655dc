/*
 * Adds the row id that the update statement matches on.
 */
package com.we.base.activation.param;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SchoolOpeningRecordUpdateParam extends SchoolOpeningRecordAddParam {

    private long id;
}
