/*
 * A marker interface for every API type, also holding shared constants: the student and teacher
 * service roots and two request parameter names.
 */
package com.galrono.manager.api;

/**
 * Api的管理者进行统一收纳管理
 */
public interface IApi {
    String HOST_STUDENT = "http://203.0.113.16:1356/api/v1";
    String HOST_TEACHER = "http://203.0.113.16:1357/api/v1";
    String WORK_NUMBER = "work_number";
    String PAGE_PARAM = "page";
}
