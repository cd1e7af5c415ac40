/*
 * RemoteService.request builds one of these only when the server code is "0". msg then defaults to
 * "" when absent, datas holds whatever the requested type parsed to (or null), and result keeps
 * the raw JSON. Callers cast datas to the type they asked for.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 接口返回结果
 */
public class Result {

    private String code;
    private String msg;
    private Object datas;
    private String result;//原始返回内容(JSON)

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getDatas() {
        return datas;
    }

    public void setDatas(Object datas) {
        this.datas = datas;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
