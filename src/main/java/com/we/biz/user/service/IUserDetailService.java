/*
 * Looks up one user's names and school by user id.
 */
package com.we.biz.user.service;

import com.we.biz.user.dto.UserInfoDto;

public interface IUserDetailService {

    UserInfoDto detail(long userId);
}
