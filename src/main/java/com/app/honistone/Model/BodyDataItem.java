/*
 * Mutable holder of string values covering profile details, credentials, location, sport and
 * training choices, actions on other users such as joining, reporting or blocking, and battery
 * transfer data. Each field starts as null, and every field has a plain getter and setter that
 * store the value as given, with no checks or conversion, so a caller sets only what it needs and
 * leaves the rest null.
 */
package com.app.honistone.Model;

public class BodyDataItem {

    /**
     * Declared apart from the list below but still a String, so any numeric id has to be passed as
     * text.
     */
    private String id;
    /**
     * All values here are Strings, including ones that look numeric or date-like such as latitude,
     * longitude, max_distance, dob and battery_percentage; callers format them before setting and
     * parse them after getting.
     */
    private String name,bio,dob,email,password,sport_id,current_longitude,training_level_id,current_latitude,max_distance,
    current_location,join_user_id,status,request_id,gender,image_id,firebase_token,status_for,old_password,new_password,
            message,language, reported_user_id, block_user_id, battery_percentage, receiver_user_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBio() {
        return bio;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setSport_id(String sport_id) {
        this.sport_id = sport_id;
    }

    public String getSport_id() {
        return sport_id;
    }

    /**
     * Longitude and latitude are set separately, so a caller that needs a position has to set
     * both; nothing here checks that they belong together.
     */
    public void setCurrent_longitude(String current_longitude) {
        this.current_longitude = current_longitude;
    }

    public String getCurrent_longitude() {
        return current_longitude;
    }

    public void setTraining_level_id(String training_level_id) {
        this.training_level_id = training_level_id;
    }

    public String getTraining_level_id() {
        return training_level_id;
    }

    public void setCurrent_latitude(String current_latitude) {
        this.current_latitude = current_latitude;
    }

    public String getCurrent_latitude() {
        return current_latitude;
    }

    /**
     * Stored as text exactly as given; no unit or range is checked here.
     */
    public void setMax_distance(String max_distance) {
        this.max_distance = max_distance;
    }

    public String getMax_distance() {
        return max_distance;
    }

    public void setCurrent_location(String current_location) {
        this.current_location = current_location;
    }

    public String getCurrent_location() {
        return current_location;
    }

    public void setJoin_user_id(String join_user_id) {
        this.join_user_id = join_user_id;
    }

    public String getJoin_user_id() {
        return join_user_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_id() {
        return image_id;
    }


    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getFirebase_token() {
        return firebase_token;
    }


    /**
     * Separate from status; setting one does not change the other.
     */
    public void setStatus_for(String status_for) {
        this.status_for = status_for;
    }

    public String getStatus_for() {
        return status_for;
    }

    /**
     * Old and new password are independent fields beside password; nothing here compares them or
     * clears one when another is set.
     */
    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getOld_password() {
        return old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getReported_user_id() {
        return reported_user_id;
    }

    public void setReported_user_id(String reported_user_id) {
        this.reported_user_id = reported_user_id;
    }

    public String getBlock_user_id() {
        return block_user_id;
    }

    public void setBlock_user_id(String block_user_id) {
        this.block_user_id = block_user_id;
    }

    /**
     * Returns whatever text was set, e.g. "25" stays "25"; no percent sign is added or stripped.
     */
    public String getBattery_percentage() {
        return battery_percentage;
    }

    public String getReceiver_user_id() {
        return receiver_user_id;
    }

    public void setBattery_percentage(String battery_percentage) {
        this.battery_percentage = battery_percentage;
    }

    public void setReceiver_user_id(String receiver_user_id) {
        this.receiver_user_id = receiver_user_id;
    }

    /**
     * Returns null until setId is called, as with every other field here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
