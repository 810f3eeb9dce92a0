/*
 * Stores the user's login flag, profile, account and session fields as key-value pairs in one
 * private SharedPreferences file. The public constants are the stored key names, so changing a
 * constant's value makes earlier saved data unreachable. Each setter puts one value on the single
 * shared editor and commits it at once. Each string getter returns "" when its key was never
 * saved, and the login flag defaults to false. clean() erases every key in the file together.
 */
package ll.formwork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享参数工具类
 */
public class SharedPreferencesUtil {
	
	public static final String ISLOG ="islog";
	public static final String  USERNAME="username";
	public static final String UID="uid";
	
	
	public static final String COOKIE = "COOKIE";
	public static final String PHONE = "phone";
	public static final String USERIMAGE = "userimg";
	public static final String DEPARTMENT = "department";
	public static final String NICKNAME = "nickname";
	public static final String SENIRITY = "seniority";
	public static final String INTEGRAL = "integral";
	public static final String time = "time";
	public static final String STRENGTH= "strength";
		
		
	public static final String TELEPHONE = "telephone";
	public static final String QQ = "qq";
	public static final String token="token";
	public static final String isauth="isauth";
	public static final String auth="auth";
	public static final String card_no="card_no";
	public static final String auth_state="auth_state";
	public static final String bank_name="bank_name";
	public static final String identity="identity";
	public static final String name="name";
	public static final String email="email";
	public static final String recommend="recommend";
	public static final String subscribe="subscribe";
	public static final String wx_headimg="wx_headimg";
	public static final String wx_nickname="wx_nickname";
	
	
	/**
	 * Created once in the constructor and shared by every method; the editor is also reused, so a
	 * put and its commit belong to one method call.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	
	
	public SharedPreferencesUtil(Context context) {
		 // MODE_PRIVATE limits the file to this app; getSharedPreferences returns the same
		 // instance for the same name within the process.
		 sp =context.getSharedPreferences("",Context.MODE_PRIVATE);
		 editor =  sp.edit();
		
	}
	public   boolean getIsLog(){
		// Returns false until setIsLog has stored a value, or after clean().
		return sp.getBoolean(ISLOG, false);
		
	}
	public void setIsLog(boolean islog){
		editor.putBoolean(ISLOG, islog);
		// commit writes to disk synchronously and returns a success flag that is ignored here.
		editor.commit();
	}
	
	
	
	
	public String getDEPARTMENT(){
		// Like every string getter here, returns "" for a key that is absent; callers cannot tell
		// a missing value from an empty one.
		return sp.getString(DEPARTMENT,"");
	}
	public void setDEPARTMENT(String department){
		editor.putString(DEPARTMENT,department);
		editor.commit();
	}
	
	public String getemail(){
		return sp.getString(email,"");
	}
	public void setemail(String emails){
		editor.putString(email,emails);
		editor.commit();
	}
	
	public String getNICKNAME(){
		return sp.getString(NICKNAME,"");
	}
	public void setNICKNAME(String nackname){
		editor.putString(NICKNAME,nackname);
		editor.commit();
	}
	
	
	public String getSENIRITY(){
		return sp.getString(SENIRITY,"");
	}
	public void setSENIRITY(String seniority){
		editor.putString(SENIRITY,seniority);
		editor.commit();
	}

	public String getINTEGRAL(){
		return sp.getString(INTEGRAL,"");
	}
	public void setINTEGRAL(String integral){
		editor.putString(INTEGRAL,integral);
		editor.commit();
	}
	
	 
	public String getSTRENGTH(){
		return sp.getString(STRENGTH,"");
	}
	public void setSTRENGTH(String strength){
		editor.putString(STRENGTH,strength);
		editor.commit();
	}
	
	public String getUid(){
		// The uid, token and cookie keys all share this file, so clean() logs the user out by
		// removing them together with the profile fields.
		return sp.getString(UID,"");
		
	}
	public void setUid(String uid){
		editor.putString(UID,uid);
		editor.commit();
	}
	
	public String getPhone(){
		return sp.getString(PHONE,"");
	}
	public void setPhone(String phone){
		editor.putString(PHONE,phone);
		editor.commit();
	}
	
	public String getUserName(){
		return sp.getString(USERNAME,"");
	}
	
	public void setUserName(String username){
		editor.putString(USERNAME,username);
		editor.commit();
	}
    
	 public String getTelephone(){
		return sp.getString(TELEPHONE,"");
	}
	public void setTelephone(String telephone){
		editor.putString(TELEPHONE,telephone);
		editor.commit();
	}
	
	 public String getIsauth(){
		return sp.getString(isauth,"");
	}
	public void setIsauth(String isauths){
		editor.putString(isauth,isauths);
		editor.commit();
	}
	
	 public String getQq(){
		return sp.getString(QQ,"");
	}
	public void setQq(String qq){
		editor.putString(QQ,qq);
		editor.commit();
	}
		
	public String getUserImage(){
		return sp.getString(USERIMAGE,"");
	}
	public void setUserImage(String userimage){
		editor.putString(USERIMAGE,userimage);
		editor.commit();
	}
	//token
	  public String gettoken(){
			return sp.getString(token,"");
		}
	 public void settoken(String tokens){
			// Stored exactly as given, with no trimming or encoding; a later settoken overwrites
			// the previous value.
			editor.putString(token,tokens);
			editor.commit();
		}
	 
	  public String getauth(){
			return sp.getString(auth,"");
		}
	 public void setauth(String auths){
			editor.putString(auth,auths);
			editor.commit();
		}

	 	  
	  public String getcard_no(){
			return sp.getString(card_no,"");
	 	}
	  public void setcard_no(String card_nos){
			// The card number is stored as a plain string key in the same file as every other
			// field.
			editor.putString(card_no,card_nos);
			editor.commit();
	 	}
	  
	 
	 public String getauth_state(){
			return sp.getString(auth_state,"");
	 	}
	 public void setauth_state(String auth_states){
			editor.putString(auth_state,auth_states);
			editor.commit();
	 	}
	 
 	 public String getbank_name(){
			return sp.getString(bank_name,"");
	 	}
	 public void setbank_name(String bank_names){
			editor.putString(bank_name,bank_names);
			editor.commit();
	 	}
	 
	 public String getidentity(){
			return sp.getString(identity,"");
	 	}
	 public void setidentity(String  identitys){
			editor.putString(identity,identitys);
			editor.commit();
	 	}
	
	 public String getname(){
			return sp.getString(name,"");
	 	}
	 public void setname(String names){
			editor.putString(name,names);
			editor.commit();
	 	}
	 
	 public String getrecommend(){
			return sp.getString(recommend,"");
	 	}
	 public void setrecommend(String recommends){
			editor.putString(recommend,recommends);
			editor.commit();
	 	}
	 
	 public String getsubscribe(){
			return sp.getString(subscribe,"");
	 	}
	 public void setsubscribe(String subscribes){
			editor.putString(subscribe,subscribes);
			editor.commit();
	 	}
	 
	 public String getwx_headimg(){
			return sp.getString(wx_headimg,"");
	 	}
	 public void setwx_headimg(String wx_headimgs){
			editor.putString(wx_headimg,wx_headimgs);
			editor.commit();
	 	}
	 public String getwx_nickname(){
			return sp.getString(wx_nickname,"");
	 	}
	 public void setwx_nickname(String wx_nicknames){
			editor.putString(wx_nickname,wx_nicknames);
			editor.commit();
	 	}
	
	
	/**
	 * cookie值
	 * @return
	 */
	public String getCookie(){
		// Holds the cookie string as the caller passed it; this class does not parse or split it.
		return sp.getString(COOKIE, "");
	}
	public void setCookie(String cookie){
		editor.putString(COOKIE, cookie);
		editor.commit();
	}
	
	public String getTime(){
		return sp.getString(time, "");
	}
	public void setTime(String times){
		// The time value is kept as a string; this class does not parse or validate it.
		editor.putString(time, times);
		editor.commit();
	}
	
	public void clean(){
		// clear marks every key for removal, including the login flag, uid and token, and commit
		// applies this before any later put on the same editor.
		editor.clear();
		editor.commit();
	}
	
}
