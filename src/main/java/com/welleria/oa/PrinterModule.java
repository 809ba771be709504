/*
 * Gives JavaScript a "Printer" module for up to 20 printers, indexed 0 to 19, driven through
 * GpPrintService. The constructor loads the stored port settings for each slot and registers two
 * broadcast receivers. initialize binds the service, and mGpService stays null until
 * onServiceConnected runs; connect, print and check all work only once it is set. connect writes a
 * network address into a slot and opens that port, check reports which slots the service sees as
 * connected, and teardown unbinds the service and unregisters both receivers.
 */
package com.welleria.oa;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;
import com.gprinter.service.GpPrintService;

public class PrinterModule extends ReactContextBaseJavaModule implements ServiceConnection {
  private static final String LOG_NAME = "EMCOO_PRINTER";
  private GpService mGpService;
  /**
   * One stored port setting per printer id; a printerId outside 0–19 throws
   * ArrayIndexOutOfBoundsException wherever it indexes this array.
   */
  private PortParameters mPortParam[] = new PortParameters[20];
  PrinterStatusBroadcastReceiver printerStatusBroadcastReceiver;
  PrinterConnectBroadcastReceiver printerConnectBroadcastReceiver;

  public PrinterModule(ReactApplicationContext reactContext) {
    super(reactContext);
    initDevice();


    // Registered at construction and unregistered in onCatalystInstanceDestroy, so status and
    // connect broadcasts reach JavaScript for the whole life of the module.
    printerStatusBroadcastReceiver = new PrinterStatusBroadcastReceiver(getReactApplicationContext());
    reactContext.registerReceiver(printerStatusBroadcastReceiver, new IntentFilter("device.real.status"));
    printerConnectBroadcastReceiver = new PrinterConnectBroadcastReceiver(getReactApplicationContext());
    reactContext.registerReceiver(printerConnectBroadcastReceiver, new IntentFilter("action.connect.status"));


  }

  @ReactMethod
  private void init() {
  }

  @Override
  public String getName() {
    return "Printer";
  }
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // Called asynchronously after bindService, so calls from JavaScript that arrive before this
    // see a null service.
    mGpService = GpService.Stub.asInterface(service);
  }
  @Override
  public void onServiceDisconnected(ComponentName name) {
    mGpService = null;
  }
  @Override
  public void initialize() {
    super.initialize();
    try {
      // Bound on the application context, which is there before any Activity is current and is
      // the one teardown unbinds on.
      Context context = getReactApplicationContext();
      Intent intent = new Intent(context, GpPrintService.class);
      context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    } catch (Exception ex) {
      Log.e("ERROR", ex.getMessage());
    }
  }
  @Override
  public void onCatalystInstanceDestroy() {
    super.onCatalystInstanceDestroy();
    Log.e(LOG_NAME, "onDestroy");

    // Unbinding and unregistering use the same application context that bound and registered.
    getReactApplicationContext().unbindService(this);
    getReactApplicationContext().unregisterReceiver(printerStatusBroadcastReceiver);
    getReactApplicationContext().unregisterReceiver(printerConnectBroadcastReceiver);

  }

  private void initDevice() {

    for (int i = 0; i < 20; i++) {
      // Loads slot i's stored settings and marks the slot closed, so open state always begins
      // false for this module instance.
      PortParamDataBase database = new PortParamDataBase(getReactApplicationContext());
      // The stored record for slot i; the slot key is the index written as a string.
      mPortParam[i] = database.queryPortParamDataBase("" + i);
      mPortParam[i].setPortOpenState(false);
    }

  }

  @ReactMethod
  public void check(Promise promise) {
    // Always resolves with 20 booleans, one for each slot in order, and all false while the
    // service is unbound.
    boolean[] states = getConnectState();
    WritableArray value = Arguments.createArray();
    for(int i = 0; i < states.length; i++) {
      value.pushBoolean(states[i]);
    }
    promise.resolve(value);
  }

  @ReactMethod
  public void print(Integer printerId, String str, Promise promise) {
    if (mGpService == null) {
      promise.reject("400", "打印失败");
      return;
    }
    try {
      // Asks for a status reply with a 500 timeout, tagged with the request code
      // PrinterStatusBroadcastReceiver defines.
      mGpService.queryPrinterStatus(printerId, 500, PrinterStatusBroadcastReceiver.MAIN_QUERY_PRINTER_STATUS);

      // Prints the service's test page on that printer; resolving true means the calls did not
      // throw, not that the page came out.
      mGpService.printeTestPage(printerId);
      promise.resolve(true);
    } catch (RemoteException e) {
      e.printStackTrace();
      promise.reject("400", "打印失败");
    }
  }

  @ReactMethod
  public void connect(Integer printerId, String ip, Integer port) {
    // The slot is rewritten as a network port before the service check, so the address is kept in
    // the slot even when the service is unbound and nothing is opened.
    mPortParam[printerId].setIpAddr(ip);
    mPortParam[printerId].setPortType(3);
    mPortParam[printerId].setPortNumber(port);

    Log.d(LOG_NAME, "正在连接打印机序号为: " + printerId + "(" + ip + ":" + port + ")");
    if (mGpService == null) {
      Log.d(LOG_NAME, "连接失败原因: 打印服务未连接");
      return;
    }
    // Since the type was just set to 3, this passes only for a non-empty IP and a port other than
    // 0; for example, port 0 logs invalid parameters and opens nothing.
    if (checkPortParameters(mPortParam[printerId])) {
      int type = mPortParam[printerId].getPortType();
      // Stays 0 if openPort throws, and the ordinal lookup below then uses 0.
      int rel = 0;
      // port types: 2 = USB, 3 = network, 4 = Bluetooth
      switch (type) {
        case 2:
          try {
            rel = mGpService.openPort(printerId, mPortParam[printerId].getPortType(), mPortParam[printerId].getUsbDeviceName(), 0);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          break;
        case 3:
          try {
            rel = mGpService.openPort(printerId, mPortParam[printerId].getPortType(), mPortParam[printerId].getIpAddr(), mPortParam[printerId].getPortNumber());
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          break;
        case 4:
          try {
            rel = mGpService.openPort(printerId, mPortParam[printerId].getPortType(), mPortParam[printerId].getBluetoothAddr(), 0);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          break;

      }
      // The service's return value is used as an ordinal into ERROR_CODE, so a value outside that
      // enum's range would throw.
      GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
      Log.d(LOG_NAME, "连接结果: " + r);
      if (r != GpCom.ERROR_CODE.SUCCESS) {
        // An already-open port is recorded as open in the slot; any other failure is only logged
        // with its error text.
        if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
          mPortParam[printerId].setPortOpenState(true);
        } else {
          Log.d(LOG_NAME, "连接失败原因: " + GpCom.getErrorText(r));
        }
      }
    } else {
      Log.d(LOG_NAME, "连接失败原因: 无效参数");
    }
  }

  private boolean[] getConnectState() {
    boolean[] states = new boolean[20];
    for (int i = 0; i < 20; i++) {
      states[i] = false;
    }
    if (mGpService == null) {
      return states;
    }
    // Asks the service for each of the 20 slots in turn; a RemoteException on one slot leaves that
    // slot false and the loop carries on.
    for (int i = 0; i < 20; i++) {
      try {
        // 3 = connected
        if (mGpService.getPrinterConnectStatus(i) == 3) {
          states[i] = true;
        }
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    return states;
  }

  /**
   * Checks only the field that the port type needs. A Bluetooth port needs a non-empty address, a
   * network port needs a non-empty IP and a nonzero port, and a USB port needs a non-empty device
   * name. Any other type returns false.
   */
  private Boolean checkPortParameters(PortParameters param) {
    int type = param.getPortType();
    Boolean rel = false;
    if (type == 4) {
      rel = !param.getBluetoothAddr().equals("");
    } else if (type == 3) {
      rel = !param.getIpAddr().equals("") && param.getPortNumber() != 0;
    } else if (type == 2) {
      rel = !param.getUsbDeviceName().equals("");
    }
    return rel;
  }
}
