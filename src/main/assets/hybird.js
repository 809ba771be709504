// The bridge to the app: a call leaves as "yunpian:{json}", and the app answers through
// _sendResponseMessage("{\"responseId\":…,\"responseData\":…}"), matched to the call by its callback id.
(function () {
  var callbacks = {};
  var nextId = 0;

  window.callNative = function (functionName, data, callback) {
    var callbackId = 'cb_' + (nextId++);
    if (callback) {
      callbacks[callbackId] = callback;
    }
    window.location.href = 'yunpian:' + JSON.stringify({functionName: functionName, data: data || {}, callbackId: callbackId});
  };

  window._sendResponseMessage = function (message) {
    var response = JSON.parse(message);
    var callback = callbacks[response.responseId];
    delete callbacks[response.responseId];
    if (callback) {
      callback(response.responseData || {});
    }
  };
})();
