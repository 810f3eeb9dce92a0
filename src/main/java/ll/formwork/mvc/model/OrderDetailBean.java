/*
 * A serializable detail record of one order. It holds member and move addresses, car model data,
 * several prices, floor, lift and kilometre fees, carry and order state, and two lists of
 * inner-class items. Every scalar is a String, and each accessor only stores or returns its value,
 * so no total or fee is derived here. The inner classes otherProjects and changePriceDetail are
 * non-static. Creating one therefore needs an enclosing instance, as in bean.new otherProjects(),
 * and each item keeps a reference to that outer bean, so serializing an item also serializes the
 * bean.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {
    private String id;
    private String memberId;
    private String moveFromDetail;
    private String moveToDetail;
    //车型Id
    private String carModelId;
    /**
     * The car model name is kept apart from carModelId and carModelPrice. Setting one of these
     * never updates the others.
     */
    private String carModelName;
    /**
     * The prices are held as separate strings, and none is computed from another. For example,
     * finalPrice is not initPrice minus discountPrice unless the caller set it that way.
     */
    private String initPrice;
    private String shishouPrice;
    private String finalPrice;
    private String memberRemark;
    /**
     * The accessors for this field are getmRemark and setmRemark, with a lowercase m after get and
     * set.
     */
    private String mRemark;
    /**
     * This list is public and also has accessors, so it can be replaced without the setter. Its
     * type shares the field's name, which Java allows because type names and variable names live
     * in separate namespaces.
     */
    public List<changePriceDetail> changePriceDetail;
    /**
     * The total is stored on its own, and nothing sums the changePriceDetail entries. For example,
     * entries of "20" and "30" do not make this field "50", so the two can disagree.
     */
    private String totalChangePrice;

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getMemberRemark() {
        return memberRemark;
    }

    public void setMemberRemark(String memberRemark) {
        this.memberRemark = memberRemark;
    }

    //下单时间
    private String createTime;
    /**
     * The move day and createTime are free text, and no date format is enforced.
     */
    private String moveDay;
    private String orderNum;
    //其它项目Id
    private String otherProjectIds;
    private String discountPrice;
    //公里数
    private String aboutKilo;
    private String linkMan;
    //楼梯费
    private String floorFee;
    //公里费
    private String kiloFee;
    //车牌号
    private String platenum;
    /**
     * The floor values and their Desc counterparts are separate strings, so the caller must keep
     * them consistent.
     */
    private String moveOutFloor;
    //车型单价
    private String carModelPrice;
    private String moveIntoFloor;
    /**
     * The floor price is stored next to floorFee. No multiplication by the floor count happens
     * here.
     */
    private String floorPrice;
    /**
     * The lift flags are strings rather than booleans. No accepted values are defined or checked.
     */
    private String moveOutHasLift;
    private String moveIntoHasLift;
    //其它项
    public List<otherProjects> otherProjects;
    private String carryStatus;
    /**
     * The carry-over date is stored alongside carryStatus, with no link enforced between the two.
     */
    private String carryOverDate;
    private String moveIntoFloorDesc;
    private String moveOutFloorDesc;
    /**
     * The state code and its description are independent fields. Updating orderState does not
     * change orderStateDesc.
     */
    private String orderState;
    private String orderStateDesc;


    public String getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public String getTotalChangePrice() {
        return totalChangePrice;
    }

    public void setTotalChangePrice(String totalChangePrice) {
        this.totalChangePrice = totalChangePrice;
    }

    public List<changePriceDetail> getChangePriceDetail() {
        return changePriceDetail;
    }

    public void setChangePriceDetail(List<changePriceDetail> changePriceDetail) {
        this.changePriceDetail = changePriceDetail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMoveIntoHasLift() {
        return moveIntoHasLift;
    }

    public void setMoveIntoHasLift(String moveIntoHasLift) {
        this.moveIntoHasLift = moveIntoHasLift;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getMoveOutFloorDesc() {
        return moveOutFloorDesc;
    }

    public void setMoveOutFloorDesc(String moveOutFloorDesc) {
        this.moveOutFloorDesc = moveOutFloorDesc;
    }

    public String getOtherProjectIds() {
        return otherProjectIds;
    }

    public void setOtherProjectIds(String otherProjectIds) {
        this.otherProjectIds = otherProjectIds;
    }

    public String getPlatenum() {
        return platenum;
    }

    public void setPlatenum(String platenum) {
        this.platenum = platenum;
    }


    public String getMoveOutHasLift() {
        return moveOutHasLift;
    }

    public void setMoveOutHasLift(String moveOutHasLift) {
        this.moveOutHasLift = moveOutHasLift;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
    }

    public String getShishouPrice() {
        return shishouPrice;
    }

    public void setShishouPrice(String shishouPrice) {
        this.shishouPrice = shishouPrice;
    }

    public String getCarryStatus() {
        return carryStatus;
    }

    public void setCarryStatus(String carryStatus) {
        this.carryStatus = carryStatus;
    }

    public String getCarryOverDate() {
        return carryOverDate;
    }

    public void setCarryOverDate(String carryOverDate) {
        this.carryOverDate = carryOverDate;
    }

    public String getMoveIntoFloorDesc() {
        return moveIntoFloorDesc;
    }

    public void setMoveIntoFloorDesc(String moveIntoFloorDesc) {
        this.moveIntoFloorDesc = moveIntoFloorDesc;
    }


    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getMoveFromDetail() {
        return moveFromDetail;
    }

    public void setMoveFromDetail(String moveFromDetail) {
        this.moveFromDetail = moveFromDetail;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }


    public String getMoveDay() {
        return moveDay;
    }

    public void setMoveDay(String moveDay) {
        this.moveDay = moveDay;
    }

    public String getFloorFee() {
        return floorFee;
    }

    public void setFloorFee(String floorFee) {
        this.floorFee = floorFee;
    }


    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }


    public String getMoveIntoFloor() {
        return moveIntoFloor;
    }

    public void setMoveIntoFloor(String moveIntoFloor) {
        this.moveIntoFloor = moveIntoFloor;
    }

    public List<otherProjects> getOtherProjects() {
        return otherProjects;
    }

    public void setOtherProjects(List<otherProjects> otherProjects) {
        this.otherProjects = otherProjects;
    }

    public String getCarModelPrice() {
        return carModelPrice;
    }

    public void setCarModelPrice(String carModelPrice) {
        this.carModelPrice = carModelPrice;
    }

    public String getAboutKilo() {
        return aboutKilo;
    }

    public void setAboutKilo(String aboutKilo) {
        this.aboutKilo = aboutKilo;
    }


    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getKiloFee() {
        return kiloFee;
    }

    public void setKiloFee(String kiloFee) {
        this.kiloFee = kiloFee;
    }

    public String getMoveOutFloor() {
        return moveOutFloor;
    }

    public void setMoveOutFloor(String moveOutFloor) {
        this.moveOutFloor = moveOutFloor;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMoveToDetail() {
        return moveToDetail;
    }

    public void setMoveToDetail(String moveToDetail) {
        this.moveToDetail = moveToDetail;
    }

    /**
     * A non-static inner class for one extra project item. Each instance is tied to an enclosing
     * OrderDetailBean, so it can only be created through one, for example bean.new
     * otherProjects().
     */
    public class otherProjects implements Serializable {
        //数量
        private String count;
        private String id;
        private String name;
        //单价
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A non-static inner class for one price change. It needs an enclosing OrderDetailBean to be
     * created and carries that bean with it when it is serialized.
     */
    public class changePriceDetail implements Serializable {
        /**
         * The type string has no defined values here, so how changePrice is applied, added or
         * subtracted, is not decided by this class.
         */
        private String type;
        private String changePrice;
        /**
         * Two remark fields, remark and changeRemarks, are stored separately, and neither one
         * fills in the other.
         */
        private String remark;
        private String changeRemarks;

        public String getChangeRemarks() {
            return changeRemarks;
        }

        public void setChangeRemarks(String changeRemarks) {
            this.changeRemarks = changeRemarks;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getChangePrice() {
            return changePrice;
        }

        public void setChangePrice(String changePrice) {
            this.changePrice = changePrice;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
