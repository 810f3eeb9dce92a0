/*
 * Turns a raw HTTP response body into a Commonality result object, choosing how to read it from
 * the request's numeric typeId. The body is first parsed with org.json to read the shared "r"
 * status block (code and desc). The typeId then selects a branch that maps the body, or its "d"
 * array, onto a model class with fastjson and copies the part that is kept into the Commonality.
 * One shared instance is used by the upload tasks, which call toJsonParse from onPostExecute and
 * cast the result to Commonality. A null return means the body could not be read for that typeId.
 */
package ll.formwork.parse;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.DateInfoList;
import ll.formwork.mvc.model.DateInfoListModel;
import ll.formwork.mvc.model.FJFreeModel;
import ll.formwork.mvc.model.FaPiaoDetailBean;
import ll.formwork.mvc.model.LoginReturnModel;
import ll.formwork.mvc.model.OrderDetailModel;
import ll.formwork.mvc.model.OrderInfoBean;
import ll.formwork.mvc.model.OrderListModelBean;
import ll.formwork.mvc.model.PhotoList;
import ll.formwork.mvc.model.VersionModel;
import ll.formwork.tcpip.Jresp;
import ll.formwork.util.Static;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

    /**
     * Created lazily by getInstance; the class keeps no other state, so one instance can serve
     * every caller.
     */
    private static JsonParse jsonParse = null;

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance;
     * the first call creates it and later calls return the same one.
     */
    public static synchronized JsonParse getInstance() {
        if (jsonParse == null) {
            jsonParse = new JsonParse();
        }
        return jsonParse;
    }

    /**
     * Returns a Commonality filled from the body, or null when the body is not a JSON object, the
     * "r" block is missing, a branch's mapping throws, or typeId matches no branch.
     */
    public Object toJsonParse(Jresp jresp, int typeId) {
        try {
            System.out.println(jresp.message);
            // Parsing happens before any branch, so a body that is not a JSON object throws
            // JSONException here, and the outer catch turns it into null for every typeId.
            JSONObject jsonObj = new JSONObject(jresp.message);
            Commonality commonality = new Commonality();
            // Every typeId except news and service data needs an "r" object with string code and
            // desc, and a missing one throws JSONException and gives null. For those two types,
            // code and desc stay unset.
            if (typeId != Static.appnewsdata && typeId != Static.appservicedata) {
                JSONObject r_info = jsonObj.getJSONObject("r");
                commonality.setCode(r_info.getString("code"));
                commonality.setDesc(r_info.getString("desc"));
            }

            if (typeId == Static.verifyVcode) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }
                try {
                    // fastjson maps the whole body onto LoginReturnModel and only its d part is
                    // kept. A mapping exception returns null rather than the Commonality already
                    // holding code and desc.
                    LoginReturnModel response = JSON.parseObject(jresp.message, LoginReturnModel.class);
                    commonality.setLoginReturns(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.appnewsdata) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    PhotoList response = JSON.parseObject(jresp.message, PhotoList.class);
                    commonality.setHomeImageList(response.getData());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.appservicedata) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    PhotoList response = JSON.parseObject(jresp.message, PhotoList.class);
                    commonality.setHomeImageList(response.getData());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            }else if (typeId == Static.getList) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    OrderListModelBean response = JSON.parseObject(jresp.message, OrderListModelBean.class);
                    commonality.setOrderInfoList(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            }
            else if (typeId == Static.orderlist) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    OrderListModelBean response = JSON.parseObject(jresp.message, OrderListModelBean.class);
                    commonality.setOrderInfoList(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.getMyOrder) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    // A single order's detail; d is stored as one bean, not a list.
                    OrderDetailModel response = JSON.parseObject(jresp.message, OrderDetailModel.class);
                    commonality.setOrderDetailBean(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.toViewInvoice) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    // Here d is taken from the org.json object already parsed and serialised again
                    // so that fastjson can map it as a list. A missing or non-array d throws
                    // inside this try and gives null.
                    JSONArray donject = jsonObj.getJSONArray("d");
                    String basicInfo = donject.toString();

                    List<FaPiaoDetailBean> response = JSON.parseArray(basicInfo, FaPiaoDetailBean.class);
                    commonality.setFaPiaoDetailBean(response);
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.toComment) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    OrderListModelBean response = JSON.parseObject(jresp.message, OrderListModelBean.class);
                    commonality.setOrderInfoList(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.getpingjia) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    // getpingjia and getByDay both map the body onto DateInfoListModel and store
                    // its d as the date info list.
                    DateInfoListModel response = JSON.parseObject(jresp.message, DateInfoListModel.class);
                    commonality.setDateInfoList(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.toInvoice) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    OrderListModelBean response = JSON.parseObject(jresp.message, OrderListModelBean.class);
                    commonality.setOrderInfoList(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.getByDay) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    DateInfoListModel response = JSON.parseObject(jresp.message, DateInfoListModel.class);
                    commonality.setDateInfoList(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.getDayList) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    // Each element of d becomes one DateInfoList holding that element's toString.
                    // For example d = ["a", 5] gives two entries, "a" and "5", and a nested object
                    // is kept as its JSON text.
                    JSONArray donject = jsonObj.getJSONArray("d");
                    DateInfoList dateInfo;

                    List<DateInfoList> list = new ArrayList<DateInfoList>();
                    for (int i = 0; i < donject.length(); i++) {
                        dateInfo = new DateInfoList();
                        dateInfo.setDateinfo(donject.get(i).toString());
                        list.add(dateInfo);
                    }
                    commonality.setDateInfoList(list);
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.unreadCount) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    JSONArray donject = jsonObj.getJSONArray("d");
                    // The array's JSON text has its brackets stripped. For example, d = [3]
                    // becomes "[3]" and then "3", and d = [1,2] becomes "1,2". String elements
                    // keep their quotes, so ["3"] gives "\"3\"". The result replaces the desc read
                    // from "r".
                    String temp = donject.toString().replace("[", "");
                    String msg = temp.replace("]", "");
                    commonality.setDesc(msg);
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            } else if (typeId == Static.LOGINID || typeId == Static.login_out || typeId == Static.cancelMyOrder
                    || typeId == Static.sendCheckCode || typeId == Static.saveOrder || typeId == Static.updateInfo ||
                    typeId == Static.resetPwd ||typeId == Static.save ||typeId == Static.orderInvoice
                    ||
                    typeId == Static.cancelInvoice||typeId == Static.sendEmail|| typeId==Static.read) {
                return commonality;
            } else if(typeId==Static.otherProjectList){

                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    FJFreeModel response = JSON.parseObject(jresp.message, FJFreeModel.class);
                    commonality.setfJFreeBean(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            }
            else if(typeId==Static.getPrice){
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    FJFreeModel response = JSON.parseObject(jresp.message, FJFreeModel.class);
                    commonality.setfJFreeBean(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            }else if (typeId == Static.UPDATE) {
                String str = String.valueOf(jresp.message);
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }

                try {
                    // Version information is taken from the body's d.
                    VersionModel response = JSON.parseObject(jresp.message, VersionModel.class);
                    commonality.setVersions(response.getD());
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            }else if (typeId == Static.saveOrder1) {
                // Unlike the other branches, d is read before the inner try, so a missing or
                // non-array d throws JSONException to the outer catch and gives null. The text
                // that is checked and mapped is d's, not the whole body's.
                JSONArray donject = jsonObj.getJSONArray("d");
                String str = donject.toString();
                if (str == "" || "null".equals(str)) {
                    return commonality;
                }
                try {

                    List<OrderInfoBean> response = JSON.parseArray(str, OrderInfoBean.class);
                    commonality.setOrderInfoBean(response);
                    return commonality;
                } catch (Exception e) {
                    return null;
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return null;
    }
}
