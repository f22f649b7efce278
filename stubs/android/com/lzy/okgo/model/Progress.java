// Stand-in (plain) for OkGo's Progress: only the type is named (tool/download/ProgressListener); no members are used.
package com.lzy.okgo.model;

public class Progress {
}
