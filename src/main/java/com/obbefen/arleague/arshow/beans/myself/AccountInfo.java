/*
 * Response wrapper for account data, whose Account payload doubles as a local database row through
 * xUtils annotations on the account table. Each annotated field maps to the column of the same
 * name, and id is the primary key. Account is also Serializable, so it can be passed as a whole,
 * and its toString prints every field.
 */
package com.obbefen.arleague.arshow.beans.myself;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 账户信息
 */
public class AccountInfo extends ArshowBeans<AccountInfo.Account> {
	/**
	 * When the table is created, a unique index is also built over aid and eth0, so no two rows
	 * can share both values; rows that differ in either one are allowed.
	 */
	@Table(name = "account",
			onCreated = "CREATE UNIQUE INDEX index_account ON account(aid,eth0)")
	public static class Account implements Serializable {
		/**
		 * Fixed version id; a serialized Account only deserializes into a class that declares the
		 * same value.
		 */
		private static final long serialVersionUID = 1L;

		@Column(name = "size")
		public String size;

		@Column(name = "longitude")
		public String longitude;

		/**
		 * 当前用户sid 只有主键有
		 */
		@Column(name = "sid")
		public String sid;

		/**
		 * 登陆账号
		 */
		@Column(name = "eth0")
		public String eth0;

		/**
		 * 用户生日
		 */
		@Column(name = "birthday")
		public String birthday;

		/**
		 * 用户账号
		 */
		@Column(name = "aid")
		public String aid;

		/**
		 * 用户头像Size(100,100)
		 */
		@Column(name = "clientFace")
		public String clientFace;

		@Column(name = "eth3")
		public String eth3;

		/**
		 * 登陆密码抽出出来 以32位密文的形式存储时使用
		 */
		@Column(name = "eth2")
		public String eth2;

		@Column(name = "eth1")
		public String eth1;

		@Column(name = "uptime")
		public String uptime;

		/**
		 * 用户ID 辨别是哪个用户 自带的唯一标识
		 */
		@Column(name = "id", isId = true)
		public long id;

		/**
		 * Unlike the other columns, eth5 is an int, so a missing value reads as 0 rather than
		 * null.
		 */
		@Column(name = "eth5")
		public int eth5;

		@Column(name = "eth4")
		public String eth4;

		@Column(name = "latitude")
		public String latitude;

		@Column(name = "sex")
		public String sex;

		@Override
		public String toString() {
			return "Account [id=" + id + ", aid=" + aid + ", eth0=" + eth0 + ", eth1=" + eth1 + ", eth2=" + eth2 + ", eth3=" + eth3 + ", eth4="
					+ eth4 + ", eth5=" + eth5 + ", sex=" + sex + ", birthday=" + birthday + ", uptime=" + uptime + ", clientFace=" + clientFace
					+ ", latitude=" + latitude + ", longitude=" + longitude + ", sid=" + sid + ", size=" + size + "]";
		}

	}
}
