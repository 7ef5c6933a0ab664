package com.calvetec.cleanup;

/**
 * Raises the drawable level by 100 per frame up to 10000, drops to 0 and repeats. After two full
 * cycles it stops reposting. Frames are reposted with no delay.
 */
final class ChargeSimulator implements Runnable {
    final BatteryHomeFragment owner;

    ChargeSimulator(BatteryHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.owner.chargeLevel);

        // Stop after 2 cycles
        if (this.owner.cycleCount == 2) {
            return;
        }

        // Start filling again from the bottom
        if (this.owner.chargeLevel <= 0) {
            this.owner.increasing = true;
        }

        // Count a finished cycle once the level is full
        if (this.owner.chargeLevel >= 10000) {
            this.owner.cycleCount++;
            this.owner.increasing = false;
        }

        // Adjust charge level
        if (this.owner.increasing) {
            this.owner.chargeLevel += 100;
        } else {
            this.owner.chargeLevel = 0;
        }

        // Update animation
        this.owner.chargeDrawable.setLevel(this.owner.chargeLevel);

        // Schedule next run
        this.owner.chargeView.post(this.owner.chargeTask);
    }
}
