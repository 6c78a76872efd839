package unnamed

// The names the page helper registers, one for each handler of this package (in name order; AppHolder,
// BridgeB, BridgeE and BridgeG stand for AppCommonParamsHandler, AppsInstalledHandler,
// DirectShareHandler and LuckyCatActivateHandler once those compile).
typealias BridgeC = CheckAppsInfoHandler
typealias BridgeD = CustomTaskRewardHandler
typealias BridgeF = HideViewHandler
typealias BridgeH = StatusBarHeightHandler
