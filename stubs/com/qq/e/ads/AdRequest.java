// Stand-in for the ads SDK's ad request.
package com.qq.e.ads;

public class AdRequest {
}
