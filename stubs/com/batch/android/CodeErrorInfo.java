// Stand-in for the Batch SDK's CodeErrorInfo (com.batch.android): details of a refused code (none here).
package com.batch.android;

public class CodeErrorInfo {
}
