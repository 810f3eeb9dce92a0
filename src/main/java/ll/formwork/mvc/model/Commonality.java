/*
 * A serializable response holder that carries a result code, a description, a boolean body flag,
 * an order code string and lists of many model types. Each accessor stores or returns the
 * reference unchanged, with no copying, checks or defaults. Every list stays null until its setter
 * is called, so readers must test for null before iterating.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class Commonality implements Serializable {
    private String code;
    private String desc;
    /**
     * Unlike the other fields, body is a primitive boolean, read through isBody, and it defaults
     * to false until it is set.
     */
    private boolean body;
    private List<LoginReturn> loginReturns;
    private List<HomeImageList> homeImageList;
    private List<DateInfoList> dateInfoList;
    private List<HomeInfoList> homeInfoList;
    /**
     * The accessors for this field are spelled getfJFreeBean and setfJFreeBean, with a lowercase f
     * after get and set. Code that finds properties through accessor names sees this spelling.
     */
    private List<FJFreeBean> fJFreeBean;

    public List<OrderListModel> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<OrderListModel> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    /**
     * This field is declared after its accessors, which Java permits because field order within a
     * class does not affect access.
     */
    private List<OrderListModel> orderInfoList;
    /**
     * The name is used as ordecode both here and in getOrdecode and setOrdecode, so any mapping by
     * name must match that exact spelling.
     */
    private String ordecode;
    private List<NewList> newList;
    private List<Versions> versions;
    private List<OrderDetailBean> orderDetailBean;
    private List<OrderInfoBean> orderInfoBean;
    /**
     * As with the other lists, this list is kept by reference, so changes made through the list a
     * caller passed in show up here.
     */
    private List<FaPiaoDetailBean> faPiaoDetailBean;


    public List<FaPiaoDetailBean> getFaPiaoDetailBean() {
        return faPiaoDetailBean;
    }

    public void setFaPiaoDetailBean(List<FaPiaoDetailBean> faPiaoDetailBean) {
        this.faPiaoDetailBean = faPiaoDetailBean;
    }

    public List<OrderInfoBean> getOrderInfoBean() {
        return orderInfoBean;
    }

    public void setOrderInfoBean(List<OrderInfoBean> orderInfoBean) {
        this.orderInfoBean = orderInfoBean;
    }

    public List<OrderDetailBean> getOrderDetailBean() {
        return orderDetailBean;
    }

    public void setOrderDetailBean(List<OrderDetailBean> orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
    }

    public List<FJFreeBean> getfJFreeBean() {
        return fJFreeBean;
    }

    public void setfJFreeBean(List<FJFreeBean> fJFreeBean) {
        this.fJFreeBean = fJFreeBean;
    }

    public List<DateInfoList> getDateInfoList() {
        return dateInfoList;
    }

    public void setDateInfoList(List<DateInfoList> dateInfoList) {
        this.dateInfoList = dateInfoList;
    }


    public List<HomeImageList> getHomeImageList() {
        return homeImageList;
    }

    public void setHomeImageList(List<HomeImageList> homeImageList) {
        this.homeImageList = homeImageList;
    }

    public List<LoginReturn> getLoginReturns() {
        return loginReturns;
    }

    public void setLoginReturns(List<LoginReturn> loginReturns) {
        this.loginReturns = loginReturns;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrdecode() {
        return ordecode;
    }

    public void setOrdecode(String ordecode) {
        this.ordecode = ordecode;
    }

    public boolean isBody() {
        return body;
    }

    public void setBody(boolean body) {
        this.body = body;
    }

    public List<HomeInfoList> getHomeInfoList() {
        return homeInfoList;
    }

    public void setHomeInfoList(List<HomeInfoList> homeInfoList) {
        this.homeInfoList = homeInfoList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<NewList> getNewList() {
        return newList;
    }

    public void setNewList(List<NewList> newList) {
        this.newList = newList;
    }

    public List<Versions> getVersions() {
        return versions;
    }

    public void setVersions(List<Versions> versions) {
        this.versions = versions;
    }
}
