// Stand-in for the carrier billing SDK's payment callback.
package com.ty.ctr.ex;

public interface PayResultInterface {
	void execute(BaseResponse response);
}
