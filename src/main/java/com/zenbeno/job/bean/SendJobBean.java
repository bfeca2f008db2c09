/*
 * Holds job-posting, call and location data in one BaseEntity subclass, and is filled by one of
 * three constructors that each set a different subset of fields. The 22-argument constructor fills
 * the posting fields, the 14-argument one fills the call fields, and the 5-argument one fills the
 * address, description and coordinates. Any field a chosen constructor skips keeps its Java
 * default of null, 0 or false. type is the only field all three constructors set. Getters and
 * setters each read or write one field without checks.
 */
package com.zenbeno.job.bean;

import com.sylario.frame.entity.BaseEntity;

public class SendJobBean extends BaseEntity {
    /**
     * Sets the posting fields and leaves the call fields, description, latitude and longitude at
     * their defaults. Salary and age bounds are stored as given, with no check that low is at most
     * top. For example, salary_low 8000 with salary_top 5000 is kept unchanged, so callers must
     * enforce the ordering themselves.
     */
    public SendJobBean(int type, String reason, String address, String education, int company_id, String lng, int salary_top, String title, int age_top, int age_low, String number, int user_id, String work_exp, String address_details, int salary_low, String details, int id, int state, String created_date, String lat, String position_class, boolean sel) {
        this.type = type;
        this.reason = reason;
        this.address = address;
        this.education = education;
        this.company_id = company_id;
        this.lng = lng;
        this.salary_top = salary_top;
        this.title = title;
        this.age_top = age_top;
        this.age_low = age_low;
        this.number = number;
        this.user_id = user_id;
        this.work_exp = work_exp;
        this.address_details = address_details;
        this.salary_low = salary_low;
        this.details = details;
        this.id = id;
        this.state = state;
        this.created_date = created_date;
        this.lat = lat;
        this.position_class = position_class;
        this.sel = sel;
    }

    /**
     * Sets the call fields. positionId is a String, separate from the int position_id, which this
     * constructor leaves at 0. startTime is a long while endTime is a String, so the two cannot be
     * compared without conversion.
     */
    public SendJobBean(int type, String endTime, String callDesc, long startTime, int roomId, String companyName, String avatar, String hrName, String positionName, String positionId, boolean isVoice ,int status,String hrId,int fromChat) {
        this.type = type;
        this.endTime = endTime;
        this.callDesc = callDesc;
        this.startTime = startTime;
        this.roomId = roomId;
        this.companyName = companyName;
        this.avatar = avatar;
        this.hrName = hrName;
        this.positionName = positionName;
        this.positionId = positionId;
        this.isVoice = isVoice;
        this.status = status;
        this.hrId = hrId;
        this.fromChat = fromChat;
    }

    private String avatar;
    private String companyName;
    private String hrName;
    private String hrId;
    private String positionName;
    private int status;
    private int roomId;
    private boolean isVoice;
    private String positionId;
    private long startTime;
    private int fromChat;

    /**
     * No constructor sets position_id, so it reads 0 until setPosition_id is called.
     */
    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }

    /**
     * No constructor sets str, so it stays null until setStr is called.
     */
    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    private int position_id;
    private String str;
    private String endTime;
    private String callDesc;
    private int type;
    private String description;
    private String latitude;
    private String longitude;
    /**
     * Sets only type, address, description, latitude and longitude. latitude and longitude are
     * separate fields from lat and lng, which stay null here, so readers must pick the pair that
     * matches the constructor used.
     */
    public SendJobBean(int type, String address, String description, String latitude, String longitude){
        this.type = type;
        this.description = description;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    /**
     * The JavaBeans boolean form is used for this field, so the reader is isVoice and the writer
     * is setVoice.
     */
    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCallDesc() {
        return callDesc;
    }

    public void setCallDesc(String callDesc) {
        this.callDesc = callDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Set by the 22-argument constructor. address is also set by the 5-argument one, so it is the
     * only field besides type shared by two constructors.
     */
    private  String reason;
    private  String address;
    //学历id
    private  String education;
    //公司id
    private  int company_id;
    //经纬度
    private  String lng;
    //薪资
    private  int salary_top;
    //职位标题
    private  String title;
    //年龄
    private int age_top;
    //年龄
    private int age_low;

    private  String number;//数量
    private  int user_id;
    private  String work_exp;//工作经验id

    private String address_details;//地址详情
    private  int salary_low;//薪资最低
    private String details;//职位描述
    private int id;
    private int state;
    private String created_date;
    /**
     * Paired with lng. Both are filled only by the 22-argument constructor or by their setters,
     * never from latitude and longitude.
     */
    private String lat;
    private String position_class;//二级分类id
    /**
     * Defaults to false unless the 22-argument constructor or setSel supplies a value.
     */
    private boolean sel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getSalary_top() {
        return salary_top;
    }

    public void setSalary_top(int salary_top) {
        this.salary_top = salary_top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAge_top() {
        return age_top;
    }

    public void setAge_top(int age_top) {
        this.age_top = age_top;
    }

    public int getAge_low() {
        return age_low;
    }

    public void setAge_low(int age_low) {
        this.age_low = age_low;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getWork_exp() {
        return work_exp;
    }

    public void setWork_exp(String work_exp) {
        this.work_exp = work_exp;
    }

    public String getAddress_details() {
        return address_details;
    }

    public void setAddress_details(String address_details) {
        this.address_details = address_details;
    }

    public int getSalary_low() {
        return salary_low;
    }

    public void setSalary_low(int salary_low) {
        this.salary_low = salary_low;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPosition_class() {
        return position_class;
    }

    public void setPosition_class(String position_class) {
        this.position_class = position_class;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
