/*
 * Three constants naming kinds of member change; they carry no data.
 */
package net.fennora.talkie.im.enums;

public enum MemberChangeType {
    TYPE_ADD_MEMBER,
    TYPE_DELETE_MEMBER,
    TYPE_USER
}
