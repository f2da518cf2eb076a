// Stand-in for the ads SDK's page-call details passed to a page handler.
package com.qq.e.comm;

public class f {
}
