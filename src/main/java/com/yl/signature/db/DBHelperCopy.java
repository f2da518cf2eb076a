package com.yl.signature.db;

public class DBHelperCopy {
}
