/*
 * A serializable home-page item. Every field is stored as a String, including share totals and
 * limits, rate, dates, ordering and amounts. Each value is exposed through a matching getter and
 * setter that does no parsing or checking. Callers that need numbers or dates must convert the
 * text themselves and must handle any field that is still null.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * 首页信息
 */
public class HomeInfoList implements Serializable {
    private String id;
    /**
     * The company id is stored as plain text, and this class does not look it up or link it to
     * anything.
     */
    private String companyId;
    private String name;
    //滚动图地址
    private String showpic;
    //基金规模
    private String totalshare;
    //基金限额
    private String limitshare;
    //预期收益率
    private String rate;
    //开始日期
    private String statDate;
    //截止日期
    private String endDate;
    //控制滚动图
    private String porder;
    /**
     * The status string has no defined values or checks in this class.
     */
    private String status;
    //存续期限
    private String between;
    //起投金额
    private String applyrate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowpic() {
        return showpic;
    }

    public void setShowpic(String showpic) {
        this.showpic = showpic;
    }

    public String getTotalshare() {
        return totalshare;
    }

    public void setTotalshare(String totalshare) {
        this.totalshare = totalshare;
    }

    public String getLimitshare() {
        return limitshare;
    }

    public void setLimitshare(String limitshare) {
        this.limitshare = limitshare;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Ordering by this string compares text, not numbers, so "10" sorts before "9" unless the
     * caller parses it first.
     */
    public String getPorder() {
        return porder;
    }

    public void setPorder(String porder) {
        this.porder = porder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBetween() {
        return between;
    }

    public void setBetween(String between) {
        this.between = between;
    }

    public String getApplyrate() {
        return applyrate;
    }

    public void setApplyrate(String applyrate) {
        this.applyrate = applyrate;
    }
}
