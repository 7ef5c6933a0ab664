/*
 * Runs a shell command stored on the fragment, collects its output lines, and reads a PID and a
 * CPU percentage from fixed columns of each row. Each PID is matched against the running processes
 * from ProcessUtils, and each non-system installed package of a match becomes or updates an
 * AppInfo2 entry in the fragment's cpuApps list and cpuAppsByPackage map. The scan repeats while
 * scanCount is under 3 and extraScans is positive. Afterwards the handler gets message 2 when
 * coolMode is nonzero or any app was found; otherwise startAppLoader is called.
 */
package com.calvetec.cleanup;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.os.Message;

import com.calvetec.data.AppInfo2;
import com.calvetec.util.ProcessUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Works entirely on state held by the fragment, so it should not run alongside other code that
 * writes these fields.
 */
final class ProcessLoader implements Runnable {
    final CoolerFragment fragment;

    ProcessLoader(CoolerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ApplicationInfo appInfo;
        // The old process list is cleared before the field is replaced with a fresh snapshot.
        if (fragment.runningProcesses != null) {
            fragment.runningProcesses.clear();
        }

        fragment.runningProcesses = (ArrayList) ProcessUtils.getRunningProcesses(fragment.activity);

        // A do-while runs at least one scan. scanCount is not reset here, so with scanCount 0 and
        // extraScans 1, scans run at counts 0, 1 and 2, giving three scans.
        do {
            fragment.topLines.clear();
            StringBuilder stdOutput = null;
            StringBuilder errOutput;
            DataOutputStream stdin = null;
            BufferedReader reader = null;
            BufferedReader errorReader = null;

            try {
                fragment.shellProcess = Runtime.getRuntime().exec("sh");
                stdin = new DataOutputStream(fragment.shellProcess.getOutputStream());
                // The command is followed by "exit", so the shell ends and readLine reaches end of
                // stream instead of blocking.
                stdin.write(fragment.topCommand.getBytes());
                stdin.writeBytes("\n");
                stdin.flush();
                stdin.writeBytes("exit\n");
                stdin.flush();
                stdOutput = new StringBuilder();
                errOutput = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(fragment.shellProcess.getInputStream()));
                errorReader = new BufferedReader(new InputStreamReader(fragment.shellProcess.getErrorStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    stdOutput.append(line);
                    fragment.topLines.add(line);
                }

                // Error output is read to its end before waitFor and is not parsed.
                while ((line = errorReader.readLine()) != null) {
                    errOutput.append(line);
                }
                fragment.shellProcess.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stdin != null) {
                        stdin.close();
                    }

                    if (reader != null) {
                        reader.close();
                    }

                    if (errorReader != null) {
                        errorReader.close();
                    }

                    // The process is destroyed and the field nulled on every path, so no shell
                    // stays referenced after a scan.
                    if (fragment.shellProcess != null) {
                        fragment.shellProcess.destroy();
                        fragment.shellProcess = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // stdOutput is still null only if exec or stream setup threw first; the method then
            // returns without incrementing scanCount or notifying the handler.
            if (stdOutput == null) {
                return;
            }

            // Only the first newly found app of a scan gets the minimum usage
            int topProcessIndex = 1;

            for (int outputIndex = 0; outputIndex < fragment.topLines.size(); outputIndex++) {
                String line = fragment.topLines.get(outputIndex);
                if (line.length() > 30) {
                    // Fixed columns of a "top" row: PID, then CPU percentage
                    String pidStr = line.substring(0, 6).trim();
                    String cpuStr = line.substring(11, 13).trim();
                    if (pidStr.matches("\\d+")) {
                        int pid = Integer.parseInt(pidStr);
                        if (fragment.runningProcesses != null) {
                            Iterator<ActivityManager.RunningAppProcessInfo> procIter = fragment.runningProcesses.iterator();
                            while (procIter.hasNext()) {
                                ActivityManager.RunningAppProcessInfo process = procIter.next();
                                if (process.pid == pid) {
                                    String[] pkgNames = process.pkgList;

                                    for (String pkgName : pkgNames) {
                                        appInfo = fragment.installedApps.get(pkgName);
                                        if (appInfo != null) {
                                            // Packages whose process name is "system" are left
                                            // out.
                                            if (!appInfo.processName.equals("system")) {
                                                if (fragment.cpuAppsByPackage.containsKey(appInfo.packageName)) {
                                                    AppInfo2 appInfo2 = fragment.cpuAppsByPackage.get(appInfo.packageName);
                                                    int cpuUsage = 0;

                                                    try {
                                                        // The last character, the percent sign, is dropped
                                                        // before parsing, so "7%" gives 7. A higher value
                                                        // changes only cpuText, not cpuUsage. Parse failures
                                                        // are ignored.
                                                        cpuUsage = Integer.parseInt((String) cpuStr.subSequence(0, cpuStr.length() - 1));
                                                        if (cpuUsage > appInfo2.cpuUsage) {
                                                            appInfo2.cpuText = String.format("%.1f", (float) cpuUsage) + "%";
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                } else {
                                                    AppInfo2 appInfo2 = new AppInfo2(fragment.activity, appInfo, cpuStr);
                                                    // For the first new app of a scan, a parsed value of
                                                    // 0 is shown as 0.1% instead. topProcessIndex is
                                                    // then zeroed even if the value was not 0.
                                                    if (topProcessIndex != 0) {
                                                        if (appInfo2.cpuUsage == 0.0f) {
                                                            try {
                                                                if (Integer.parseInt(cpuStr.substring(0, cpuStr.length() - 1).trim()) == 0) {
                                                                    appInfo2.cpuText = "0.1%";
                                                                    appInfo2.cpuUsage = 0.1f;
                                                                }
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                        topProcessIndex = 0;
                                                    }

                                                    // The test is size <= 5, so an app is still added
                                                    // when the list holds five. The list can reach six
                                                    // entries. Apps not added are also kept out of the
                                                    // map and can be found again later.
                                                    if (fragment.cpuApps.size() <= 5) {
                                                        fragment.cpuApps.add(appInfo2);
                                                        fragment.cpuAppsByPackage.put(appInfo.packageName, appInfo2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Scanning of processes stops at the first PID match.
                                    break;
                                }
                            }
                            continue;
                        }
                    }
                }
            }

            // scanCount counts completed scans and feeds the loop test below.
            fragment.scanCount++;
        } while (fragment.scanCount < 3 && fragment.extraScans > 0);

        // Message 2 goes to the fragment's handler. When no app was found and coolMode is 0, app
        // loading starts instead.
        if (fragment.coolMode != 0 || fragment.cpuApps.size() > 0) {
            Message message = fragment.handler.obtainMessage();
            message.what = 2;
            fragment.handler.sendMessage(message);
        } else {
            fragment.startAppLoader();
        }
    }
}
