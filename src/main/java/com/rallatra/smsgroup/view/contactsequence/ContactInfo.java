/*
 * Holds one contact entry for the sequence view: id, name and phone number, plus a title, a sort
 * key, a fallback text and a selection flag. Fields are public and can also be reached through
 * getters and setters. Equality looks only at id, name and number.
 */
package com.rallatra.smsgroup.view.contactsequence;

public class ContactInfo {
    // 联系人的id
    public String contactId;
    // 联系人的姓名，注意是联系人的姓名，这里可以根据需要修改为备注名称
    public String contactName;
    // 联系人的电话号码
    public String contactPhoneNumber;

    public String contactTitle;// 联系人的称呼

    public String contactSortKey;// 用于排序名称;

    public String nullText;// 如果没有号码但是仍然显示名称的时候 这个值不会为空

    /**
     * Selection state, false until setSelect is called; equals ignores it.
     */
    private boolean isSelect = false;

    public ContactInfo() {

    }

    /**
     * Fills only id, name and number; title, sort key and nullText stay null and the item starts
     * unselected.
     */
    public ContactInfo(String id, String name, String number) {
        this.contactId = id;
        this.contactName = name;
        this.contactPhoneNumber = number;
    }

    public String getContactTitle() {
        return contactTitle;
    }

    public void setContactTitle(String contactTitle) {
        this.contactTitle = contactTitle;
    }

    public String getContactSortKey() {
        return contactSortKey;
    }

    public void setContactSortKey(String contactSortKey) {
        this.contactSortKey = contactSortKey;
    }

    public String getNullText() {
        return nullText;
    }

    public void setNullText(String nullText) {
        this.nullText = nullText;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal without comparing any fields.
        if (this == obj) {
            return true;
        }

        // Null and objects that are not a ContactInfo are never equal.
        if (obj == null || (obj instanceof ContactInfo) == false) {
            return false;
        }

        // Title, sort key, nullText and selection are not compared, so two entries with id "1",
        // the same name and the same number but different titles are equal.
        ContactInfo otherInfo = (ContactInfo) obj;
        // Id, name and number are compared by value, with null handled.
        return (contactId == null ? otherInfo.contactId == null
                : contactId.equals(otherInfo.contactId))
                && (contactName == null ? otherInfo.contactName == null
                        : contactName.equals(otherInfo.contactName))
                && (contactPhoneNumber == null ? otherInfo.contactPhoneNumber == null
                        : contactPhoneNumber.equals(otherInfo.contactPhoneNumber));
    }
}
