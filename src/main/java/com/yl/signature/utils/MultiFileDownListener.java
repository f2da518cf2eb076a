package com.yl.signature.utils;

import java.util.List;

import com.yl.signature.bean.MultiFile;

/**
 * Progress of a net.MultiFileDown batch, one call per file event.
 */
public interface MultiFileDownListener {

	void singleDownLoadStart(List<MultiFile> multiFiles, MultiFile multiFile);

	void singleDownLoading(List<MultiFile> multiFiles, MultiFile multiFile);

	void singleDownEnd(List<MultiFile> multiFiles, MultiFile multiFile);

	void netError(List<MultiFile> multiFiles, MultiFile multiFile, String errorString);

	void fileExists(MultiFile multiFile);

	void error(List<MultiFile> multiFiles, MultiFile multiFile, String errorString);

	/** The whole batch is done. */
	void allEnd(List<MultiFile> multiFiles);
}
