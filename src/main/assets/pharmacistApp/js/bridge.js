// The page side of the JS bridge (see BridgeWebView): messages go to native through MNBridge.send,
// answers and native calls come back through WebViewJavascriptBridge._handleMessageFromNative.
(function () {
    var callbacks = {};
    var handlers = {};
    var uniqueId = 1;
    window.WebViewJavascriptBridge = {
        // handlerName is the handler class (DefaultHandler, AppHandler, ...); data is {method, data}
        callHandler: function (handlerName, data, callback) {
            var message = {handlerName: handlerName, data: JSON.stringify(data)};
            if (callback) {
                message.callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                callbacks[message.callbackId] = callback;
            }
            MNBridge.send(JSON.stringify(message));
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                delete callbacks[message.responseId];
                if (callback) {
                    callback(JSON.parse(message.responseData));
                }
            } else if (handlers[message.handlerName]) {
                handlers[message.handlerName](JSON.parse(message.data));
            }
        }
    };
})();
