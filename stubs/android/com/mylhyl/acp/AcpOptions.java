// Stand-in (working) for Acp's AcpOptions: the permissions to ask for and the text shown when refused.
package com.mylhyl.acp;

public class AcpOptions {

    String[] permissions = new String[0];
    String deniedMessage;

    public static class Builder {

        private final AcpOptions options = new AcpOptions();

        /**
         * 替换（而非追加）要申请的权限：链中再次调用时以最后一次为准
         */
        public Builder setPermissions(String... permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            options.deniedMessage = deniedMessage;
            return this;
        }

        // 此替身拒绝时只提示deniedMessage，不弹带按钮的对话框，按钮文字不用
        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
