/*
 * Carries the details of one handled request as a plain mutable bean: target class and method
 * names, servlet path, request text, an execution time, a head string and two further string
 * fields. Each field has only a getter and a setter with no checks, so it holds whatever a caller
 * last set.
 */
package com.zenranor.core.dto;

public class RequestMessage {

    private String className;

    private String methodName;

    private String restFul;

    private String servletPath;

    private String strRequest;

    private String isFrist;

    /**
     * This is the only primitive field, so it reads 0 until set, while every String field reads
     * null.
     */
    private long executeTime;

    private String head;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getServletPath() {
        return servletPath;
    }

    public void setServletPath(String servletPath) {
        this.servletPath = servletPath;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getRestFul() {
        return restFul;
    }

    public void setRestFul(String restFul) {
        this.restFul = restFul;
    }

    public String getStrRequest() {
        return strRequest;
    }

    public void setStrRequest(String strRequest) {
        this.strRequest = strRequest;
    }

    public String getIsFrist() {
        return isFrist;
    }

    public void setIsFrist(String isFrist) {
        this.isFrist = isFrist;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
