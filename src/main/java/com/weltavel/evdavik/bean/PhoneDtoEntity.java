/*
 * Pairs a name with a telephone number string; the no-argument constructor leaves both null until
 * the setters fill them, and toString prints both quoted.
 */
package com.weltavel.evdavik.bean;

public class PhoneDtoEntity {
    public String name;
    public String telPhone;


    public PhoneDtoEntity() {
    }

    public PhoneDtoEntity(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    @Override
	public String toString() {
		return "PhoneDtoEntity{name='" + name + '\'' + ", telPhone='" + telPhone + '\'' + '}';
	}
}
