/*
 * Holds one user's profile as Gson decodes it, either inside a server answer or in its user list.
 * Age and date of birth arrive as strings, and the photo path comes from the image_path key.
 */
package com.app.honistone.Model;

import com.google.gson.annotations.SerializedName;

public class User {
    private String id, name, email, dob, age, gender;
    @SerializedName("image_path")
    private String imagePath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getImagePath() {
        return imagePath;
    }
}
